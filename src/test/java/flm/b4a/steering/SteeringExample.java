/*
 * Runs a 20-step chase. Each step the quarry wanders while avoiding obstacles, then the hunter
 * pursues it while avoiding the same walls and rock, and the positions and the distance between
 * them are printed.
 */
package flm.b4a.steering;

/** Example: a pursuer chases a wandering quarry inside four walls, around a rock. Prints the positions. */
public class SteeringExample {
    /**
     * Applies a steering vector as one unit of time: the velocity plus the steering, capped at the
     * vehicle's maximum speed, is added to the position.
     */
    static void move(Vehicle v, Vector2D steering) {
        Vector2D vel = v.getVelocity().Add(steering);
        if (vel.getLength() > v.getMaxSpeed())
            vel.setLength(v.getMaxSpeed());
        v.getVelocity().Clone(vel);
        v.getPosition().addtoX(vel.getX());
        v.getPosition().addtoY(vel.getY());
    }

    public static void main(String[] args) {
        Vehicle hunter = new Vehicle(), quarry = new Vehicle();
        hunter.Initialize(10, 10, 3);
        quarry.Initialize(60, 40, 2);
        quarry.getVelocity().Initialize(1, 0);
        Obstacles world = new Obstacles();
        world.Initialize();
        Obstacles.Shape walls = new Obstacles.Shape(), rock = new Obstacles.Shape();
        // Walls of 100 by 100 centred at (50, 50) enclose the region from 0 to 100 on both axes.
        walls.CreateFourWalls(100, 100, new Vector2D(50, 50), true);
        rock.CreateCircle(8, new Vector2D(40, 30), true);
        world.AddObstacle(walls);
        world.AddObstacle(rock);
        // The quarry moves first, so each step the hunter's Pursue sees the quarry's updated
        // position and velocity.
        for (int step = 1; step <= 20; step++) {
            move(quarry, SteeringBehaviors.Combine(quarry, new Vector2D[] {
                    SteeringBehaviors.Wander(quarry, 4, 0.5, 1),
                    SteeringBehaviors.AvoidObstacles(quarry, 4, world, 10) }));
            move(hunter, SteeringBehaviors.Combine(hunter, new Vector2D[] {
                    SteeringBehaviors.Pursue(hunter, quarry),
                    SteeringBehaviors.AvoidObstacles(hunter, 4, world, 10) }));
            System.out.printf("step %2d  hunter (%6.2f, %6.2f)  quarry (%6.2f, %6.2f)  distance %6.2f%n", step,
                    hunter.getPosition().getX(), hunter.getPosition().getY(), quarry.getPosition().getX(),
                    quarry.getPosition().getY(), hunter.GetDistanceTo(quarry.getPosition()));
        }
    }
}
