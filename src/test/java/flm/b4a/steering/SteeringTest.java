/*
 * Checks each steering behaviour against numbers worked out by hand. Steering is the desired
 * velocity minus the current one, group queries filter neighbours by distance and vision cone, and
 * obstacle shapes report the edge distances that AvoidObstacles uses.
 */
package flm.b4a.steering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each behaviour with values worked out by hand. */
public class SteeringTest {
    static Vehicle vehicle(float x, float y, float maxSpeed, float vx, float vy) {
        Vehicle v = new Vehicle();
        v.Initialize(x, y, maxSpeed);
        v.getVelocity().Initialize(vx, vy);
        return v;
    }

    static void assertVec(float x, float y, Vector2D v) {
        assertEquals(x, v.getX(), 1e-3);
        assertEquals(y, v.getY(), 1e-3);
    }

    @Test
    public void seekFleePursueEvade() {
        Vehicle v = vehicle(0, 0, 2, 0, 0);
        // (3, 4) lies 5 away, so the unit direction (0.6, 0.8) times the max speed of 2 gives
        // (1.2, 1.6); with zero velocity, that is the steering.
        assertVec(1.2f, 1.6f, SteeringBehaviors.Seek(v, new Vector2D(3, 4)));
        assertVec(-1.2f, -1.6f, SteeringBehaviors.Flee(v, new Vector2D(3, 4)));
        Vehicle quarry = vehicle(3, 0, 1, 0, 4);
        // Pursue gives the same vector as seeking (3, 4), which is the quarry's position plus its
        // velocity (0, 4), and it leaves the quarry where it was.
        assertVec(1.2f, 1.6f, SteeringBehaviors.Pursue(v, quarry));
        assertVec(-1.2f, -1.6f, SteeringBehaviors.Evade(v, quarry));
        assertVec(3, 0, quarry.getPosition());
        // Seeking the vehicle's own position yields zero rather than a direction.
        assertVec(0, 0, SteeringBehaviors.Seek(v, new Vector2D(0, 0)));
        // With velocity (1, 0), the velocity is subtracted from the desired (-1.2, -1.6), giving
        // (-2.2, -1.6).
        assertVec(-2.2f, -1.6f, SteeringBehaviors.Flee(vehicle(0, 0, 2, 1, 0), new Vector2D(3, 4)));
    }

    @Test
    public void arriveSlowsInsideTheRadius() {
        Vehicle v = vehicle(0, 0, 10, 1, 0);
        // The target is 5 away, inside radius 10, so the speed scales to 10 × 5 / 10 = 5: desired
        // (3, 4) minus velocity (1, 0) gives (2, 4). Outside radius 2 the full speed of 10
        // applies: (6, 8) minus (1, 0) gives (5, 8).
        assertVec(2, 4, SteeringBehaviors.Arrive(v, new Vector2D(3, 4), 10));
        assertVec(5, 8, SteeringBehaviors.Arrive(v, new Vector2D(3, 4), 2));
        assertVec(-1, 0, SteeringBehaviors.Arrive(v, new Vector2D(0, 0), 2));
    }

    @Test
    public void combineAddsTheVectors() {
        assertVec(4, 1, SteeringBehaviors.Combine(null, new Vector2D[] { new Vector2D(1, 2), new Vector2D(3, -1) }));
    }

    @Test
    public void wanderStaysWithinMaxAngle() {
        Vehicle v = vehicle(0, 0, 1, 1, 0);
        for (int i = 0; i < 50; i++) {
            SteeringBehaviors.Wander(v, 2, 1, 0.3);
            // Over 50 calls, the wander angle kept on the vehicle stays within the last argument,
            // 0.3, on either side of zero.
            assertTrue(Math.abs(v.getWanderAngle()) <= 0.3);
        }
    }

    @Test
    public void followPathAdvancesAndWraps() {
        Vector2D[] path = { new Vector2D(0, 0), new Vector2D(10, 0) };
        Vehicle v = vehicle(0, 0, 2, 0, 0);
        // At (0, 0) the first waypoint is within radius 1, so the index moves to 1 and the vehicle
        // seeks (10, 0) at speed 2.
        assertVec(2, 0, SteeringBehaviors.FollowPath(v, path, 1, false, 0));
        assertEquals(1, v.getWaypoint());
        v.getPosition().Initialize(10, 0);
        // Reaching the last waypoint wraps the index to 0, so the steering points back to (0, 0).
        assertVec(-2, 0, SteeringBehaviors.FollowPath(v, path, 1, false, 0));
        assertEquals(0, v.getWaypoint());
    }

    @Test
    public void groupMembership() {
        Group g1 = new Group(), g2 = new Group();
        g1.Initialize();
        g2.Initialize();
        Vehicle a = vehicle(0, 0, 1, 0, 0), b = vehicle(1, 1, 1, 0, 0);
        assertTrue(g1.AddVehicle(a));
        // Adding a vehicle to a second group takes it out of the first.
        assertTrue(g2.AddVehicle(a));
        assertFalse(g1.Contains(a));
        assertSame(g2, a.getGroup());
        g2.AddVehicle(b);
        assertEquals(2, g2.ListAll().getSize());
        assertFalse(g1.RemoveVehicle(b));
        assertSame(g2, b.getGroup());
        assertTrue(g2.RemoveVehicle(b));
        assertNull(b.getGroup());
        g2.Clear();
        assertNull(a.getGroup());
        assertEquals(0, g2.ListAll().getSize());
    }

    @Test
    public void nearVehiclesWithAndWithoutVisionCone() {
        Group g = new Group();
        g.Initialize();
        Vehicle v = vehicle(0, 0, 1, 1, 0), ahead = vehicle(3, 0, 1, 0, 0), side = vehicle(0, 5, 1, 0, 0),
                behind = vehicle(-3, 0, 1, 0, 0), far = vehicle(10, 0, 1, 0, 0);
        for (Vehicle x : new Vehicle[] { v, ahead, side, behind, far })
            g.AddVehicle(x);
        // Within radius 5, ahead, side and behind all count, with side at exactly 5 included; far,
        // at 10, and v itself do not.
        assertEquals(3, g.GetNearVehicles(v, 5, 0).getSize());
        // A cone of 1.0 around the heading (1, 0) keeps only ahead; side lies 90 degrees off the
        // heading and behind lies 180 degrees off.
        assertEquals(1, g.GetNearVehicles(v, 5, 1.0).getSize());
        assertSame(ahead, g.GetNearVehicles(v, 5, 1.0).Get(0));
    }

    @Test
    public void alignCohereSeparate() {
        Group g = new Group();
        g.Initialize();
        Vehicle v = vehicle(0, 0, 2, 0, 0), a = vehicle(4, 0, 1, 0, 3), b = vehicle(0, 4, 1, 0, 0);
        g.AddVehicle(v);
        g.AddVehicle(a);
        assertVec(0, 2, SteeringBehaviors.Align(v, 5));
        g.AddVehicle(b);
        // The neighbours at (4, 0) and (0, 4) lie towards (2, 2); seeking that direction at speed
        // 2 gives √2 on each axis.
        assertVec(1.4142f, 1.4142f, SteeringBehaviors.Cohere(v, 5));
        a.getPosition().Initialize(2, 0);
        b.getPosition().Initialize(0, 10);
        // Only a, 2 away, is within 5, and the push points away from it at max speed. With radius
        // 1 no neighbour counts, so the result is zero.
        assertVec(-2, 0, SteeringBehaviors.Separate(v, 5));
        assertVec(0, 0, SteeringBehaviors.Separate(v, 1));
    }

    @Test
    public void obstaclesListAndDistances() {
        Obstacles o = new Obstacles();
        o.Initialize();
        Obstacles.Shape circle = new Obstacles.Shape(), rect = new Obstacles.Shape(), walls = new Obstacles.Shape();
        circle.CreateCircle(5, new Vector2D(0, 0), true);
        rect.CreateRect(4, 2, new Vector2D(0, 0), true);
        walls.CreateFourWalls(20, 10, new Vector2D(0, 0), true);
        // For the circle, the distance is 10 from the centre minus radius 5. The 4 by 2 rectangle
        // has half sizes 2 and 1, so (5, 5) is 3 and 4 off its edges, which makes 5.
        assertEquals(5, circle.GetDistanceTo(new Vector2D(8, 6)), 1e-4);
        assertEquals(5, rect.GetDistanceTo(new Vector2D(5, 5)), 1e-4);
        assertEquals(3, rect.GetDistanceTo(new Vector2D(0, 4)), 1e-4);
        // The 20 by 10 walls stand at x = ±10 and y = ±5: (7, 1) is 3 from the wall at x = 10, and
        // (12, 0), outside the box, gives 0.
        assertEquals(3, walls.GetDistanceTo(new Vector2D(7, 1)), 1e-4);
        assertEquals(0, walls.GetDistanceTo(new Vector2D(12, 0)), 1e-4);
        o.AddObstacle(circle);
        o.AddObstacle(rect);
        o.AddObstacle(walls);
        assertEquals(3, o.ListAll().getSize());
        // From (8, 6) within 5, the circle at 5 and the walls at 0 count, but the rectangle, about
        // 7.8 away, does not.
        assertEquals(2, o.getNearObstacles(new Vector2D(8, 6), 5).size());
        o.RemoveObstacle(rect);
        assertFalse(o.Contains(rect));
        assertEquals(5f, o.GetNearObstacles(new Vector2D(8, 6), 5).Get(circle));
    }

    static Vector2D avoid(Vehicle v, Obstacles.Shape s) {
        Obstacles o = new Obstacles();
        o.Initialize();
        o.AddObstacle(s);
        return SteeringBehaviors.AvoidObstacles(v, 2, o, 20);
    }

    @Test
    public void avoidObstacles() {
        Obstacles.Shape circle = new Obstacles.Shape();
        circle.CreateCircle(5, new Vector2D(0, 0), true);
        Vehicle inside = vehicle(1, 0, 1, 0, 0);
        avoid(inside, circle);
        // A vehicle inside the circle of radius 5 is moved out to (6, 0), along the line from the
        // centre through where it stood.
        assertVec(6, 0, inside.getPosition());

        circle.CreateCircle(2, new Vector2D(0, 0), true);
        assertVec(-1.0456f, 0.2984f, avoid(vehicle(-10, 0, 1, 1, 0), circle));

        Obstacles.Shape rect = new Obstacles.Shape();
        rect.CreateRect(4, 4, new Vector2D(0, 0), true);
        Vector2D r = avoid(vehicle(-10, 0.5f, 1, 1, 0), rect);
        // Heading along y = 0.5, just above the square's centre line, the steering turns towards
        // positive y.
        assertTrue(r.getY() > 0);

        Obstacles.Shape walls = new Obstacles.Shape();
        walls.CreateFourWalls(20, 20, new Vector2D(0, 0), true);
        assertVec(-1, -1, avoid(vehicle(8, 0, 1, 1, 0), walls));
        walls.CreateFourWalls(20, 20, new Vector2D(0, 0), false);
        assertVec(-0.5f, -0.5f, avoid(vehicle(8, 0, 1, 1, 0), walls));
    }
}
