package flm.b4a.steering;

import android.util.FloatMath;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static methods to apply steering behaviors to vehicles.
 *
 */
@BA.Author("Jean Martin")
@BA.ShortName("SB_Behaviors")
@BA.Version(1.1f)
public class SteeringBehaviors {
	/**
	 * Steers the vehicle at maximum speed toward the given position.
	 * @param Seeker Vehicle to apply steering.
	 * @param Desired Target position.
	 * @return Resulting vector describing the desired direction.
	 * {@link #Arrive(Vehicle Seeker, Vector2D Destination, float ArrivalRadius)}
	 */
	public static Vector2D Seek(Vehicle Seeker, Vector2D Desired) {
		// Desired is a fresh vector from Subtract, which steerAtMaxSpeed then overwrites in place.
		return steerAtMaxSpeed(Desired.Subtract(Seeker.getPosition()), Seeker);
	}
	
	/**
	 * Steers the vehicle at maximum speed  in the opposite of the given position.
	 * @param Fleer Vehicle to apply steering.
	 * @param Undesired Position to avoid.
	 * @return Resulting vector describing the desired direction.
	 * {@link #Evade(Vehicle Fleer, Vehicle Predator)}
	 */
	public static Vector2D Flee(Vehicle Fleer, Vector2D Undesired) {
		return steerAtMaxSpeed(Fleer.getPosition().Subtract(Undesired), Fleer);
	}
	
	/**
	 * Steers the vehicle at maximum speed toward the predicted future position of the given target
	 * considering the target's velocity. 
	 * @param Pursuer Vehicle to apply steering.
	 * @param Quarry Vehicle to pursue.
	 * @return Resulting vector describing the desired direction.
	 * {@link #Arrive(Vehicle, Vector2D, float)}
	 */
	public static Vector2D Pursue(Vehicle Pursuer, Vehicle Quarry) {
		return Seek(Pursuer, Quarry.getPosition().Add(Quarry.getVelocity()));
	}
	
	/**
	 * Steers the vehicle at maximum speed in the opposite of the predicted future position of the given predator
	 * considering the predator's velocity. 
	 * @param Fleer Vehicle to apply steering.
	 * @param Predator Predator vehicle to avoid.
	 * @return Resulting vector describing the desired direction.
	 * {@link #Pursue(Vehicle, Vehicle)}
	 */
	public static Vector2D Evade(Vehicle Fleer, Vehicle Predator) {
		return Flee(Fleer, Predator.getPosition().Add(Predator.getVelocity()));
	}
	
	/**
	 * Steers the vehicle at the maximum speed accordingly to the given radius.
	 * @param Seeker Vehicle to apply steering.
	 * @param Destination Target position.
	 * @param ArrivalRadius Distance to the target to slow down.
	 * @return Resulting vector describing the desired direction.
	 * {@link #Seek(Vehicle Seeker, Vector2D Desired)}
	 */
	public static Vector2D Arrive(Vehicle Seeker, Vector2D Destination, float ArrivalRadius) {
		Vector2D v = Destination.Subtract(Seeker.getPosition());
		float l = v.getLength();
		v = v.Normalize();
		// Inside ArrivalRadius the desired speed scales linearly; at half the radius it is half of
		// max speed.
		v = l < ArrivalRadius ? v.Multiply(l / ArrivalRadius * Seeker.getMaxSpeed()) : 
			v.Multiply(Seeker.getMaxSpeed());
		return v.Subtract(Seeker.getVelocity());
	}
	
	/**
	 * Combines vectors into a single resulting vector.
	 * @param V Not used.
	 * @param SteeringVectors Vectors to combine.
	 * @return Resulting vector describing the final steering direction.
	 */
	public static Vector2D Combine(Vehicle V, Vector2D[] SteeringVectors) {
		Vector2D total = new Vector2D(0f, 0f);
		 
		for (Vector2D steering : SteeringVectors) {
			total.addtoX(steering.getX());
			total.addtoY(steering.getY());
		}
		return total;
	}
	
	/**
	 * Scales Desired to max speed and subtracts the current velocity, mutating and returning
	 * Desired. A zero-length Desired is returned unchanged, ignoring velocity.
	 */
	private static Vector2D steerAtMaxSpeed(Vector2D Desired, Vehicle V) {
		float l = Desired.getLength();
		if (l != 0) {
			float f = V.getMaxSpeed() / l;
			Desired.setX(Desired.getX() * f - V.getVelocity().getX());
			Desired.setY(Desired.getY() * f - V.getVelocity().getY());
		}
		return Desired;
 	}
	private static Vector2D whiskerDistances(Vehicle V, Obstacles.Shape Shape, Vector2D Left, Vector2D Right) {
		// Whisker points are one velocity length to each side of the vehicle, perpendicular to its
		// heading; Left and Right are filled in place as scratch vectors.
		Left.Clone(V.getPosition());
		Left.addtoX(-V.getVelocity().getY());
		Left.addtoY( V.getVelocity().getX());
		Right.Clone(V.getPosition());
		Right.addtoX(V.getVelocity().getY());
		Right.addtoY(-V.getVelocity().getX());
		return new Vector2D(Shape.GetDistanceTo(Left), Shape.GetDistanceTo(Right));
	}
	/**
	 * Steers the vehicle away from obstacles.
	 * @param V Source vehicle.
	 * @param VehicleSize A perfect circle colliding with an obstacle of the same size.
	 * @param Obstacles1 List of obstacles considered.
	 * @param RadiusAround Maximum detection range.
	 * @return Resulting vector describing the desired direction.
	 * {@link Obstacles.Shape}
	 */
	public static Vector2D AvoidObstacles(Vehicle V, float VehicleSize, Obstacles Obstacles1, float RadiusAround) {
		HashMap<Obstacles.Shape, Float> l = Obstacles1.getNearObstacles(V.getPosition(), RadiusAround);
		Vector2D steering = new Vector2D(0f, 0f), u, x;
		Obstacles.Shape avoidObstacle = null;
		u = new Vector2D();
		x = new Vector2D();
		float d, nearestD = Float.MAX_VALUE, dv, v, w, h, tx, ty, a, b, c;
		boolean outOfBounds = false;
		
		// dv is the vehicle radius; v is that radius divided by sqrt(2), used to widen rectangle
		// edges in the slab test.
		dv = VehicleSize / 2f; v = dv / 1.4142137f;
		
		for (Obstacles.Shape i : l.keySet()) {
			d = l.get(i);
			// Impassable shapes closer than the vehicle radius are resolved by moving the
			// vehicle's position directly; outOfBounds then disables ordinary avoidance for the
			// rest of the call.
			if (i.getImpassable() && d < dv) {
				if (i.getShapeType() == Obstacles.Shape.SHAPE_4WALLS) {
					h = V.getPosition().getX();
					// For four walls the vehicle is clamped inside, keeping at least dv from each
					// wall, then steered back toward the center.
					if (h < i.getLeft() + dv) {
			    		h = i.getLeft() + dv;
			    	}
			    	else if (h > i.getRight() - dv) {
			    		h = i.getRight() - dv;
			    	}
			    	V.getPosition().setX(h);
			    	
			    	h = V.getPosition().getY();
			    	if (h < i.getTop() + dv) {
			    		h = i.getTop() + dv;
			    	}
			    	else if (h > i.getBottom() - dv) {
			    		h = i.getBottom() - dv;
			    	}
			    	V.getPosition().setY(h);
			    	steering = SteeringBehaviors.Seek(V, i.getPosition());
			    	outOfBounds = true;
				}
				else if (i.getShapeType() == Obstacles.Shape.SHAPE_CIRCLE) {
					h = i.getPosition().getX();
					w = i.getPosition().getY();
					a = (float) Math.atan2(V.getPosition().getY() - w, V.getPosition().getX() - h);
					
					// The vehicle is pushed radially outward to rim plus dv along its current
					// bearing from the center.
					V.getPosition().setX(h + (i.getRadius() + dv) * FloatMath.cos(a));
					V.getPosition().setY(w + (i.getRadius() + dv) * FloatMath.sin(a));
					
					steering = SteeringBehaviors.Flee(V, i.getPosition());
			    	outOfBounds = true;
				}
				else if (i.getShapeType() == Obstacles.Shape.SHAPE_RECT) {
					h = V.getPosition().getX() - i.getLeft() + dv;
					w = V.getPosition().getY() - i.getTop() + dv;
					x.Initialize(i.getRight() - V.getPosition().getX() + dv, i.getBottom() - V.getPosition().getY() + dv);
					// The vehicle moves out through whichever side has the smallest penetration
					// depth.
					if (h < w && h < x.getX() && h < x.getY()) {
						V.getPosition().setX(i.getLeft() - dv);
					}
					else if (w < x.getX() && w < x.getY()) {
						V.getPosition().setY(i.getTop() - dv);
					}
					else if (x.getX() < x.getY()) {
						V.getPosition().setX(i.getRight() + dv);
					}
					else {
						V.getPosition().setY(i.getBottom() + dv);
					}
					
					steering = SteeringBehaviors.Flee(V, i.getPosition());
			    	outOfBounds = true;
				}
				continue;
			}
			
			if (!outOfBounds) {
				boolean collides;
				if (d < dv) {
					collides = true;
				}
				else if (i.getShapeType() == Obstacles.Shape.SHAPE_CIRCLE) {
					tx = i.getRadius() + d;
					ty = i.getRadius() + VehicleSize / 2;
					// ty becomes the length of a tangent-like segment; its sign is folded so the
					// square root never sees a negative value.
					ty = tx * tx - ty * ty;
					if (ty > 0) {
						ty = FloatMath.sqrt(ty);
					}
					else {
						ty = FloatMath.sqrt(-ty);
					}
					u.Initialize(V.getVelocity().getX(), V.getVelocity().getY());
					u.setLength(ty);
					u = u.Add(V.getPosition());
					collides = i.GetDistanceTo(u) < VehicleSize / 2f;
				}
				else if (i.getShapeType() == Obstacles.Shape.SHAPE_RECT) {
					//1-based xy  --------#2-------- 2-based xy
					//            |                 |
					//            |                 |
					//           #3     Rect        #4
					//            |                 |
					//            |                 |
					//3-based xy  --------#1-------- 4-based xy
					if (V.getVelocity().getX() == 0) {
						h = V.getPosition().getX();
						boolean inRange = h >= i.getLeft() - dv && h <= i.getRight() + dv;
						if (V.getVelocity().getY() > 0)
							collides = inRange && V.getPosition().getY() <= i.getBottom();
						else
							collides = inRange && V.getPosition().getY() >= i.getTop();
					}
					else if (V.getVelocity().getY() == 0) {
						h = V.getPosition().getY();
						boolean inRange = h >= i.getTop() - dv && h <= i.getBottom() + dv;
						if (V.getVelocity().getX() > 0)
							collides = inRange && V.getPosition().getX() <= i.getRight();
						else
							collides = inRange && V.getPosition().getX() >= i.getLeft();
					}
					else {
						float tx1, tx2, ty1, ty2, txmin, txmax, tymin, tymax;
						// Slab test on the rectangle grown by v, in units of velocity;
						// axis-aligned motion is handled above because dividing by zero would
						// break it.
						tx1 = (i.getLeft() - v - V.getPosition().getX()) / V.getVelocity().getX();
						tx2 = (i.getRight() + v - V.getPosition().getX()) / V.getVelocity().getX();
						if (!(tx1 > tx2)) {
							txmin = tx2;
							txmax = tx1;
						}
						else {
							txmin = tx1;
							txmax = tx2;
						}
						ty1 = (i.getTop() - v - V.getPosition().getY()) / V.getVelocity().getY();
						ty2 = (i.getBottom() + v - V.getPosition().getY()) / V.getVelocity().getY();
						if (!(ty1 > ty2)) {
							tymin = ty2;
							tymax = ty1;
						}
						else {
							tymin = ty1;
							tymax = ty2;
						}
						collides = txmax <= tymin && tymax <= txmin && tymin > 0 && txmin > 0;
					}
				}
				else {
					// Four-walls shapes count as colliding when the predicted position is nearer
					// to a wall than now.
					collides = i.GetDistanceTo(V.getFuturePosition()) < d;
				}
				// Only the nearest colliding obstacle is avoided.
				if (collides && d < nearestD) {
					nearestD = d;
					avoidObstacle = i;
				}
			}
		}
		
		if (!outOfBounds && avoidObstacle != null) {
			if (avoidObstacle.getImpassable()) {
				if (avoidObstacle.getShapeType() == Obstacles.Shape.SHAPE_4WALLS) {
	    			Vector2D whiskers = whiskerDistances(V, avoidObstacle, u, x);
			    	// Turns toward the side whose whisker is farther from the obstacle, at max
			    	// speed.
			    	if (whiskers.getX() > whiskers.getY()) {
			    		whiskers.Initialize(-V.getVelocity().getY(), V.getVelocity().getX());
			    	}
			    	else {
			    		whiskers.Initialize(V.getVelocity().getY(), -V.getVelocity().getX());
			    	}
			    	steering = steerAtMaxSpeed(whiskers, V); 
				}
				else if (avoidObstacle.getShapeType() == Obstacles.Shape.SHAPE_CIRCLE) {
					h = avoidObstacle.getPosition().getX();
					w = avoidObstacle.getPosition().getY();
					v = avoidObstacle.getRadius();
					tx = V.getPosition().getX() - h;
					ty = V.getPosition().getY() - w;
					// asin needs the vehicle outside the radius; NaN results when it is nearer
					// than v.
					double tangentAngle = Math.asin(v / FloatMath.sqrt(tx * tx + ty * ty));
					double centerAngle = Math.atan2(ty, tx);
					double headingDiff = Math.atan2(V.getVelocity().getY(), V.getVelocity().getX()) - centerAngle;
					
					// The sign chooses which tangent side to pass on, based on where the heading
					// points relative to the center.
					if ((headingDiff > 0 ? Math.PI - headingDiff : -Math.PI - headingDiff) > 0) {
						a = (float) (centerAngle - tangentAngle);
						tx = h + (v + VehicleSize / 2) * -FloatMath.sin(a);
						ty = w + (v + VehicleSize / 2) * FloatMath.cos(a);
					}
					else {
						a = (float) (centerAngle + tangentAngle);
						tx = h + (v + VehicleSize / 2) * FloatMath.sin(a);
						ty = w + (v + VehicleSize / 2) * -FloatMath.cos(a);
					}
					
					// Seeking the tangent point is mixed with half a flee from the center.
					steering = SteeringBehaviors.Seek(V, new Vector2D(tx, ty)).Add(SteeringBehaviors.Flee(V,
							new Vector2D(h, w)).Multiply(0.5f));
				}
				else if (avoidObstacle.getShapeType() == Obstacles.Shape.SHAPE_RECT) {
					h = avoidObstacle.getPosition().getX();
					w = avoidObstacle.getPosition().getY();
					float dirX = V.getVelocity().getX();
					float dirY = V.getVelocity().getY();
					// a zero component is replaced by a tiny value pointing away from the center
					if (dirX == 0) dirX = V.getPosition().getX() > h ? 0.001f : -0.001f;
					if (dirY == 0) dirY = V.getPosition().getY() > w ? 0.001f : -0.001f;
					
					// Reciprocals of the heading let the slab distances below be multiplied
					// instead of divided; the 0.001 substitute keeps them finite.
					c = 1 / dirX;
					a = 1 / dirY;
					Vector2D intersection = new Vector2D(c, a);
					
					//1-based xy  --------#2-------- 2-based xy
					//            |                 |
					//            |                 |
					//           #3     Rect        #4
					//            |                 |
					//            |                 |
					//3-based xy  --------#1-------- 4-based xy
					if (intersection.getX() >= 0) {
						tx = avoidObstacle.getLeft() - v - V.getPosition().getX();
						ty = avoidObstacle.getRight() + v - V.getPosition().getX();
						c = tx * intersection.getX();
						d = ty * intersection.getX();
					}
					else {
						tx = avoidObstacle.getRight() + v - V.getPosition().getX();
						ty = avoidObstacle.getLeft() - v - V.getPosition().getX();
						c = tx * intersection.getX();
						d = ty * intersection.getX();
					}
					if (intersection.getY() >= 0) {
						tx = avoidObstacle.getTop() - v - V.getPosition().getY();
						ty = avoidObstacle.getBottom() + v - V.getPosition().getY();
						a = tx * intersection.getY();
						b = ty * intersection.getY();
					}
					else {
						tx = avoidObstacle.getBottom() + v - V.getPosition().getY();
						ty = avoidObstacle.getTop() - v - V.getPosition().getY();
						a = tx * intersection.getY();
						b = ty * intersection.getY();
					}
					if (c > 0) {
						tx = c * dirX + V.getPosition().getX();
						ty = b * dirY + V.getPosition().getY();
					}
					else {
						tx = d * dirX + V.getPosition().getX();
						ty = a * dirY + V.getPosition().getY();
					}
					
					steering = SteeringBehaviors.Seek(V, new Vector2D(tx, ty)).Add(SteeringBehaviors.Flee(V,
							new Vector2D(h, w)).Multiply(0.5f));
				}
			}
			else {
				Vector2D whiskers = whiskerDistances(V, avoidObstacle, u, x);
				if (whiskers.getX() > whiskers.getY()) {
		    		whiskers.Initialize(-V.getVelocity().getY(), V.getVelocity().getX());
		    	}
		    	else {
		    		whiskers.Initialize(V.getVelocity().getY(), -V.getVelocity().getX());
		    	}
		    	// Passable obstacles use the same whisker turn at half strength.
		    	steering = steerAtMaxSpeed(whiskers, V).Multiply(0.5f);
			}
		}
	    return steering;
	}
	
	/**
	 * Steers the waypoint-chaining vehicle of the specified position.
	 * @param Seeker Vehicle to apply steering.
	 * @param Waypoints All the waypoints Positions.
	 * @param WaypointRadius Radius of the target waypoint.
	 * @param WithArrival If true, arrives at the current waypoint instead of seeking it.
	 * @param ArrivalRadius Distance to the target to slow down if "WithArrival" is true.
	 * @return Resulting vector describing the desired direction.
	 * {@link Vehicle#getWaypoint()}
	 * {@link Vehicle#setNextWaypoint()}
	 * {@link #Seek(Vehicle Seeker, Vector2D Desired)}
	 * {@link #Arrive(Vehicle Seeker, Vector2D Destination, float ArrivalRadius)}
	 */
	public static Vector2D FollowPath(Vehicle Seeker, Vector2D[] Waypoints, float WaypointRadius,
			boolean WithArrival, float ArrivalRadius) {
		Vector2D v;
		
		// Reaching the current waypoint advances it, wrapping to 0 after the last, so the path
		// loops.
		if (Seeker.GetDistanceTo(Waypoints[Seeker.getWaypoint()]) <= WaypointRadius) {
			if (Seeker.getWaypoint() == Waypoints.length - 1)
				Seeker.setWaypoint(0);
			else
				Seeker.setNextWaypoint();
		}
		v = WithArrival ? Arrive(Seeker, Waypoints[Seeker.getWaypoint()], ArrivalRadius) 
				: Seek(Seeker, Waypoints[Seeker.getWaypoint()]);
		return v;
	}
	
	/**
	 * Steers the vehicle to align with the average direction of near vehicles detected within a group,
	 * often used in a group context (not required).
	 * @param V Vehicle to apply steering.
	 * @param RadiusAround Vehicles within this distance will be detected.
	 * {@link Group#GetNearVehicles(Vehicle V, float Distance, double VisionAngle)}
	 */
	public static Vector2D Align(Vehicle V, float RadiusAround) {
		// Requires V to be in a group; a null group throws.
		ArrayList<Vehicle> l = V.getGroup().getNearVehicles(V, RadiusAround, 0);
		Vector2D v = new Vector2D(0f, 0f);
		
		if (!l.isEmpty()) {
			for (Vehicle v2: l) {
				v.addtoX(v2.getVelocity().getX());
				v.addtoY(v2.getVelocity().getY());
			}
			return steerAtMaxSpeed(v, V);
		}
		else
			return v;
	}
	
	/**
	 * Steers the vehicle to keep within a cohesive mass in a group,
	 * often used in a group context (not required).
	 * @param V Vehicle to apply steering.
	 * @param RadiusAround Other vehicles within this distance will be detected.
	 * {@link Group#GetNearVehicles(Vehicle V, float Distance, double VisionAngle)}
	 */
	public static Vector2D Cohere(Vehicle V, float RadiusAround) {
		ArrayList<Vehicle> l = V.getGroup().getNearVehicles(V, RadiusAround, 0);
		Vector2D v = new Vector2D(0f, 0f);
		
		if (!l.isEmpty()) {
			for (Vehicle v2: l) {
				v.addtoX(v2.getPosition().getX());
				v.addtoY(v2.getPosition().getY());
			}
			v = v.Divide((float)l.size());
			return Seek(V, v);
		}
		else
			return v;
	}
	
	/**
	 * Steers the vehicle to separate from other vehicles within a group,
	 * often used in a group context (not required).
	 * @param V Vehicle to apply steering.
	 * @param DistanceBetween Other vehicles within this distance will be detected.
	 * {@link Group#GetNearVehicles(Vehicle V, float Distance, double VisionAngle)}
	 */
	public static Vector2D Separate(Vehicle V, float DistanceBetween) {
		ArrayList<Vehicle> l = V.getGroup().getNearVehicles(V, DistanceBetween, 0);
		Vector2D v = new Vector2D(0f, 0f);
		
		if (!l.isEmpty()) {
			for (Vehicle v2: l) {
				Vector2D v3 = V.getPosition().Subtract(v2.getPosition());
				float L = v3.getLength();
				// Two vehicles at the same spot get a fixed (1,1) push so they can still separate.
				if (L == 0) v3.Initialize(1, 1);
				else v3 = v3.Normalize().Divide(L);
				v.addtoX(v3.getX());
				v.addtoY(v3.getY());
			}
			return steerAtMaxSpeed(v, V);
		}
		else
			return v;
	}
	
	/**
	 * Steers the vehicle accordingly to random parameters,
	 * often used in a group context (not required).
	 * @param Wanderer Vehicle to apply steering.
	 * @param Radius Radius of the wander circle.
	 * @param MaxChange Maximum allowed wander change.
	 * @param MaxAngle Maximum allowed wander angle.
	 * {@link Vehicle#getWanderAngle()}
	 * {@link Vehicle#setWanderAngle(double MaxAngle)}
	 * {@link #Seek(Vehicle Seeker, Vector2D Desired)}
	 */
	public static Vector2D Wander(Vehicle Wanderer, float Radius, double MaxChange, double MaxAngle) {
		// The wander circle sits 1.5 Radius ahead of the vehicle along its velocity.
		Vector2D v = new Vector2D(Wanderer.getVelocity());
		v.setLength(Radius * 1.5f);
		v = v.Add(Wanderer.getPosition());
		
		// The angle changes by up to MaxChange either way, then is clamped to plus or minus
		// MaxAngle.
		double a = Wanderer.getWanderAngle() + 2 * MaxChange * (Math.random() - 0.5);
		
		if (a > MaxAngle) a = MaxAngle;
		else if (a < -MaxAngle) a = -MaxAngle;
		
		Wanderer.setWanderAngle(a);
		
		float heading = (float) (Wanderer.getWanderAngle() + Wanderer.getVelocity().getAngle());
		
		return Seek(Wanderer, v.Add(new Vector2D(Radius * FloatMath.cos(heading), Radius * FloatMath.sin(heading))));
	}
}
