package flm.b4a.steering;

import anywheresoftware.b4a.BA;

/**
 * A moving vehicle: its position, velocity and maximum speed, the group it belongs to, and the
 * state that FollowPath and Wander keep.
 */
@BA.ShortName("SB_Vehicle")
public class Vehicle {
	/**
	 * Both are null until Initialize, which is what getIsInitialized tests.
	 */
	private Vector2D position, velocity;
	private float maxSpeed;
	private Group group;
	private int waypoint;
	private double wanderAngle;

	/**
	 * Initializes the vehicle at (X, Y), at rest, with the given maximum speed (mandatory).
	 */
	public void Initialize(float X, float Y, float MaxSpeed) {
		position = new Vector2D(X, Y);
		velocity = new Vector2D();
		maxSpeed = MaxSpeed;
	}
	/**
	 * Checks if initialized. Not required for Basic4Android, useful for sub-programs.
	 * @return true if the object has been initialized properly.
	 */
	public boolean getIsInitialized() {
		return position != null;
	}
	/**
	 * The current position (the vehicle's own vector: changing it moves the vehicle).
	 */
	public Vector2D getPosition() {
		return position;
	}
	/**
	 * The current velocity (the vehicle's own vector).
	 */
	public Vector2D getVelocity() {
		return velocity;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(float MaxSpeed) {
		maxSpeed = MaxSpeed;
	}
	/**
	 * The position after one more step at the current velocity, as a new vector.
	 */
	public Vector2D getFuturePosition() {
		// Example: position (10,5) with velocity (2,-1) gives (12,4). Neither vector is changed.
		return position.Add(velocity);
	}

	public float GetDistanceTo(Vector2D Point) {
		return (float) Math.sqrt(getSquaredDistanceTo(Point));
	}

	/**
	 * Skipping the square root makes this cheap to compare against a squared radius.
	 */
	public float getSquaredDistanceTo(Vector2D Point) {
		float dx = Point.getX() - position.getX(), dy = Point.getY() - position.getY();
		return dx * dx + dy * dy;
	}
	/**
	 * The group this vehicle belongs to, or null.
	 */
	public Group getGroup() {
		return group;
	}

	/**
	 * Hidden from B4A code. It only records the group reference.
	 */
	@BA.Hide
	public void setGroup(Group G) {
		group = G;
	}
	/**
	 * Index of the waypoint that FollowPath steers to.
	 */
	public int getWaypoint() {
		return waypoint;
	}

	public void setWaypoint(int Index) {
		waypoint = Index;
	}

	/**
	 * No bound is checked, so the index can pass the last waypoint.
	 */
	public void setNextWaypoint() {
		waypoint++;
	}

	public double getWanderAngle() {
		return wanderAngle;
	}

	public void setWanderAngle(double Angle) {
		wanderAngle = Angle;
	}
}
