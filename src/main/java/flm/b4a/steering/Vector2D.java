package flm.b4a.steering;

import anywheresoftware.b4a.BA;

/**
 * A mutable 2D vector (x, y). Add, Subtract, Multiply, Divide, Negate and Normalize return a new
 * vector; Initialize, Clone, addtoX, addtoY, setLength, setX and setY change this one.
 */
@BA.ShortName("SB_Vector2D")
public class Vector2D {
	/**
	 * Both coordinates are 0 until set.
	 */
	private float x, y;

	public Vector2D() {
	}

	public Vector2D(float X, float Y) {
		x = X;
		y = Y;
	}

	public Vector2D(Vector2D V) {
		x = V.x;
		y = V.y;
	}

	/**
	 * Sets both coordinates.
	 */
	public void Initialize(float X, float Y) {
		x = X;
		y = Y;
	}

	public float getX() {
		return x;
	}

	public void setX(float X) {
		x = X;
	}

	public float getY() {
		return y;
	}

	public void setY(float Y) {
		y = Y;
	}

	public void addtoX(float D) {
		x += D;
	}

	public void addtoY(float D) {
		y += D;
	}

	/**
	 * Copies the coordinates of V into this vector.
	 */
	public void Clone(Vector2D V) {
		x = V.x;
		y = V.y;
	}

	/**
	 * Returns the sum of this vector and V as a new vector.
	 */
	public Vector2D Add(Vector2D V) {
		return new Vector2D(x + V.x, y + V.y);
	}

	/**
	 * Returns this vector minus V as a new vector.
	 */
	public Vector2D Subtract(Vector2D V) {
		return new Vector2D(x - V.x, y - V.y);
	}

	/**
	 * Returns this vector scaled by F as a new vector.
	 */
	public Vector2D Multiply(float F) {
		return new Vector2D(x * F, y * F);
	}

	/**
	 * Returns this vector divided by F as a new vector.
	 */
	public Vector2D Divide(float F) {
		// Dividing by zero follows float rules: components become infinite or NaN, and no
		// exception is thrown.
		return new Vector2D(x / F, y / F);
	}

	/**
	 * Returns the opposite vector.
	 */
	public Vector2D Negate() {
		return new Vector2D(-x, -y);
	}

	/**
	 * Returns the unit vector of the same direction; a zero vector gives (0,0).
	 */
	public Vector2D Normalize() {
		float l = getLength();
		// The zero check avoids 0/0 = NaN. Example: (3,4) has length 5 and gives (0.6,0.8).
		return l == 0 ? new Vector2D() : new Vector2D(x / l, y / l);
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales this vector to the given length; a zero vector stays (0,0).
	 */
	public void setLength(float Length) {
		float l = getLength();
		if (l != 0) {
			// Example: (3,4) with setLength(10) uses factor 10/5 = 2 and becomes (6,8). A negative
			// Length reverses the direction.
			x *= Length / l;
			y *= Length / l;
		}
	}

	/**
	 * Heading in radians, atan2(y, x).
	 */
	public double getAngle() {
		// The result lies in -π..π. atan2(0,0) is 0.
		return Math.atan2(y, x);
	}
}
