package flm.b4a.steering;

import android.util.FloatMath;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of obstacles to consider when avoiding.
 *
 */
@BA.ShortName("SB_Obstacles")
public class Obstacles {
	private ArrayList<Shape> shapes;
	private boolean initialized = false;
	
	/**
	 * Initializes the object (mandatory).
	 */
	public void Initialize() {
		shapes = new ArrayList<Shape>();
		initialized = true;
	}
	/**
	 * Checks if initialized. Not required for Basic4Android, useful for sub-programs.
	 * @return true if the object has been initialized properly.
	 */
	public boolean getIsInitialized() {
        return this.initialized;
    }
	
	/**
	 * Adds a new obstacle to the list.
	 * @param Obstacle The obstacle shape to add.
	 */
	public void AddObstacle(Shape Obstacle) {
		// Duplicates are not checked; adding the same shape twice makes it appear twice in the
		// list.
		shapes.add(Obstacle);
	}
	/**
	 * Removes all obstacles from the list.
	 */
	public void RemoveAllObstacles() {
		shapes.clear();
	}
	/**
	 * Removes the specified obstacle (compared by reference).
	 * @param Obstacle Obstacle shape to remove.
	 */
	public void RemoveObstacle(Shape Obstacle) {
		shapes.remove(Obstacle);
	}
	/**
	 * Checks if the obstacle is present in the list (compared by reference).
	 * @param Obstacle The obstacle shape to check.
	 * @return true if the obstacle is present in the list (compared by reference).
	 */
	public boolean Contains(Shape Obstacle) {
		return shapes.contains(Obstacle);
	}
	/**
	 * Returns a new list containing all obstacles.
	 * Features of the List are present:
	 * Add
	 * AddAll
	 * Clear
	 * Contains
	 * IsInitialized
	 * Remove
	 * RemoveAt
	 * @return List containing all obstacles.
	 */
	public List ListAll() {
		List l = new List();
		l.Initialize();
		for (Shape shape : shapes) {
	 		l.Add(shape);
	 	}
	 	return l;
	}
	/**
	 * Returns the live list, not a copy; changes made through it affect this object.
	 */
	protected ArrayList<Shape> getObstaclesArray() {
		return shapes;
	}
	
	/**
	 * Returns a map containing (key=obstacle ; value=distance) all objects near a specified point.
	 * @param Pos Position from where obstacles should be checked.
	 * @param Distance Maximum distance allowed to find obstacles.
	 * @return Map containing all obstacles, (key=obstacle ; value=distance).
	 */
	public Map GetNearObstacles(Vector2D Pos, float Distance) {
		Map m = new Map();
		m.Initialize();
		HashMap<Shape, Float> hm = getNearObstacles(Pos, Distance);
		for (Shape shape : hm.keySet()) {
			m.Put(shape, hm.get(shape));
		}
		return m;
	}
	@BA.Hide
	public HashMap<Shape, Float> getNearObstacles(Vector2D Pos, float Distance){
		HashMap<Shape, Float> hm = new HashMap<Shape, Float>();
		float d;
		
		for (int i = 0; i < shapes.size(); ++i){
 			d = shapes.get(i).GetDistanceTo(Pos);
 			// Shapes at exactly Distance are included; a shape added twice still yields a single
 			// map key.
 			if (d <= Distance)
 				hm.put(shapes.get(i), d);
 		}
 		
 		return hm;
	}
	
	/**
	 * Obstacle shape.
	 */
	@BA.ShortName("SB_Obstacle")
	public static class Shape {
		
		/**
		 * Four walls create by the height and width, impassable outside.
		 */
		public final static byte SHAPE_4WALLS = 0;
		/**
		 * A circle with the specified radius.
		 */
		public final static byte SHAPE_CIRCLE = 1;
		/**
		 * A rectangle with the height and width.
		 */
		public final static byte SHAPE_RECT = 2;
		
		private byte shapeType;
		
		private float radius; //bounding-sphere
		private float width, halfWidth, height, halfHeight, left, top, right, bottom; //bounding-rectangle
		private boolean impassable;
		private boolean initialized = false;
		private Vector2D position;
		private Object tag = null;
		
		/**
		 * Checks if initialized. Not required for Basic4Android, useful for sub-programs.
		 * @return true if the object has been initialized properly.
		 */
		public boolean getIsInitialized() {
	        return this.initialized;
	    }
		
		/**
		 * Creates a circle-shaped obstacle.
		 * @param Radius Radius of the circle.
		 * @param CenterPosition Position of the circle.
		 * @param Impassable If true, vehicles won't be able to go through this obstacle.
		 */
		public void CreateCircle(float Radius, Vector2D CenterPosition, boolean Impassable) {
			shapeType = SHAPE_CIRCLE;
			radius = Radius;
			// The given vector is kept as the center, not copied, so moving it moves the shape,
			// though its bounds are not recomputed.
			position = CenterPosition;
			// position must be set before setWidth and setHeight, which derive the edges from it.
			setWidth(radius * 2f);
			setHeight(radius * 2f);
			impassable = Impassable;
			initialized = true;
		}
		/**
		 * Creates a rectangle-shaped obstacle.
		 * @param Width  Width of the rectangle.
		 * @param Height  Height of the rectangle.
		 * @param CenterPosition Position of the rectangle.
		 * @param Impassable If true, vehicles won't be able to go through this obstacle.
		 */
		public void CreateRect(float Width, float Height, Vector2D CenterPosition, boolean Impassable) {
			shapeType = SHAPE_RECT;
			position = CenterPosition;
			setWidth(Width);
			setHeight(Height);
			impassable = Impassable;
			initialized = true;
		}
		/**
		 * Creates four walls in a box, impassable outside.
		 * @param Width Width of the box.
		 * @param Height Height of the box.
		 * @param CenterPosition Position of the box.
		 * @param Impassable If true, vehicles can only go  inside.
		 */
		public void CreateFourWalls(float Width, float Height, Vector2D CenterPosition, boolean Impassable) {
			shapeType = SHAPE_4WALLS;
			position = CenterPosition;
			setWidth(Width);
			setHeight(Height);
			impassable = Impassable;
			initialized = true;
		}
		
		/**
		 * Returns the shape type of the obstacle.
		 * @return the shape type of the obstacle.
		 */
		public byte getShapeType() {
			return shapeType;
		}
		/**
		 * Returns the radius. Used by circles only.
		 * @return Radius of the circle.
		 */
		public float getRadius() {
			return radius;
		}
		public void setRadius(float Radius) {
			radius = Radius;
		}
		/**
		 * Returns the width.
		 * @return Width.
		 */
		public float getWidth() {
			return width;
		}
		/**
		 * The edges depend on the current position; setPosition alone does not refresh left,
		 * right, top or bottom.
		 */
		public void setWidth(float Width) {
			width = Width;
			halfWidth = width / 2f;
			left = position.getX() - halfWidth;
			right = position.getX() + halfWidth;
		}
		/**
		 * Returns the height.
		 * @return Height.
		 */
		public float getHeight() {
			return height;
		}
		/**
		 * Top is the smaller y, so y grows downward as on a screen.
		 */
		public void setHeight(float Height) {
			height = Height;
			halfHeight = height / 2f;
			top = position.getY() - halfHeight;
			bottom = position.getY() + halfHeight;
		}
		/**
		 * Returns the left position.
		 * @return Left position.
		 */
		public float getLeft() {
			return left;
		}
		/**
		 * Returns the right position.
		 * @return Right position.
		 */
		public float getRight() {
			return right;
		}
		/**
		 * Returns the top position.
		 * @return Top position.
		 */
		public float getTop() {
			return top;
		}
		/**
		 * Returns the bottom position.
		 * @return Bottom position.
		 */
		public float getBottom() {
			return bottom;
		}
		/**
		 * Returns if the obstacle is passable or not.
		 * @return Passability of the obstacle.
		 */
		public boolean getImpassable() {
			return impassable;
		}
		/**
		 * Returns the position of the obstacle.
		 * @return Position of the obstacle.
		 */
		public Vector2D getPosition() {
			return position;
		}
		public void setPosition(Vector2D Position) {
			position = Position;
		}
		
		/**
		 * Returns the distance between the obstacle and the specified position.
		 * @param Position The target position.
		 * @return Distance between the obstacle and the specified position.
		 */
		public float GetDistanceTo(Vector2D Position) {
			float d;
			float dx = position.getX() - Position.getX();
			float dy = position.getY() - Position.getY();
			
			if (shapeType == SHAPE_CIRCLE) {
				// Distance from the rim, clamped to 0 anywhere inside the circle.
				d = (float) Math.max(0, FloatMath.sqrt(dx * dx + dy * dy) - radius);
			}
			else if (shapeType == SHAPE_4WALLS) {
				// For four walls this is the distance to the nearest wall from inside; outside the
				// box it clamps to 0.
				d = Math.max(0, Math.min(halfWidth - Math.abs(dx), halfHeight - Math.abs(dy)));
			}
			else { //rect
				float w, h;
				w = (float) Math.max(0, Math.abs(dx) - halfWidth);
				h = (float) Math.max(0, Math.abs(dy) - halfHeight);
				// When the point lies within the rectangle's x or y span only the other axis
				// counts; otherwise it is the distance to the nearest corner, e.g. 3 and 4 past
				// two edges give 5.
				if (w == 0) d = h;
				else if (h == 0) d = w;
				else d = FloatMath.sqrt(w * w + h * h);
			}
			return d;
		}
		
		/**
		 * Holds any data for convenience. Not used internally.
		 * @return Tag for the obstacle.
		 */
		public Object getTag() {
			return tag;
		}
		public void setTag(Object Value) {
			tag = Value;
		}
	}
}
