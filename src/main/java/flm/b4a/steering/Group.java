package flm.b4a.steering;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

@BA.ShortName("SB_Group")
public class Group {
	private ArrayList<Vehicle> vehicles;
	private boolean initialized = false;
	
	/**
	 * Initializes the group (mandatory).
	 */
	public void Initialize() {
		vehicles = new ArrayList<Vehicle>();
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
	 * Empties the group (all vehicles are removed from it).
	 */
	public void Clear() {
		// Each member's group link is cleared before the list is emptied, so no vehicle keeps
		// pointing at a group that no longer holds it.
		for (Vehicle vehicle : vehicles) {
    		vehicle.setGroup(null);
    	}
		vehicles.clear();
	}
	
	/**
	 * Adds the vehicle to this group (a vehicle can only be member of one group at a time).
	 * @param Vehicle The vehicle to add.
	 * @return true if the vehicle is a member of this group afterwards, false if it could not be added.
	 */
	public boolean AddVehicle(Vehicle Vehicle) {
		// A vehicle already in this group is not added twice; one in another group is first
		// removed there, so each vehicle sits in at most one group's list.
		if (Vehicle.getGroup() != this) {
			if (Vehicle.getGroup() != null) {
				Vehicle.getGroup().RemoveVehicle(Vehicle);
			}
			// The group link is set only after the list accepts the vehicle, keeping list
			// membership and getGroup() in step.
			if (vehicles.add(Vehicle)) {
				Vehicle.setGroup(this);
			}
			else
				return false;
			return true;
		}
		else
			return true;
	}
	/**
	 * Removes the vehicle from this group.
	 * @param Vehicle The vehicle to remove.
	 * @return true if the vehicle has been removed, false if it was not present.
	 */
	public boolean RemoveVehicle(Vehicle Vehicle) {
		boolean removed;
    	// The link is cleared only when the vehicle was actually present; removing a stranger
    	// leaves its own group untouched.
    	if (removed = vehicles.remove(Vehicle)) {
    		Vehicle.setGroup(null);
    	}
    	return removed;
	}
	/**
	 * Checks if this group contains the given vehicle.
	 * @param Vehicle The vehicle to check.
	 * @return true if this group contains the given vehicle.
	 */
	public boolean Contains(Vehicle Vehicle) {
		return vehicles.contains(Vehicle);
	}
	/**
	 * Returns a new list containing all vehicles within the group.
	 * Features of the List are present:
	 * Add
	 * AddAll
	 * Clear
	 * Contains
	 * IsInitialized
	 * Remove
	 * RemoveAt
	 * @return List containing all vehicles within the group.
	 */
	public List ListAll() {
		List l = new List();
		l.Initialize();
		for (Vehicle vehicle : vehicles) {
			l.Add(vehicle);
		}
	 	return l;
	}
	/**
	 * Creates and returns a list of vehicles near to a specified vehicle by comparing their proximity.
	 * @param V The target vehicle.
	 * @param Distance The maximum allowed distance between two vehicles.
	 * @param VisionAngle Defines a vision cone from the target vehicle, only vehicles inside this angle will be detected.
	 * In radian, use 0 to ignore. Only works when the target vehicle is moving.
	 * @return List with all vehicles detected.
	 */
	public List GetNearVehicles(Vehicle V, float Distance, double VisionAngle){
		List l = new List();
		l.Initialize();
		for (Vehicle vehicle : getNearVehicles(V, Distance, VisionAngle)) {
			l.Add(vehicle);
		}
	 	return l;
	}
	
	@BA.Hide
	public ArrayList<Vehicle> getNearVehicles(Vehicle V, float Distance, double VisionAngle){
		// Angles below 0.001 radians count as zero and skip the vision-cone test entirely.
		if (VisionAngle < 0.001) {
			ArrayList<Vehicle> l = new ArrayList<Vehicle>();
			int i, index;
			
			// indexOf is -1 when V is not a member, so then no entry is skipped and every vehicle
			// in range is returned.
			index = vehicles.indexOf(V);
			// Comparing squared distances avoids a square root per vehicle; Distance 5 becomes 25.
			Distance *= Distance;
			
	 		for (i = 0; i < vehicles.size(); i ++){
	 			if (i !=index && V.getSquaredDistanceTo(vehicles.get(i).getPosition()) <= Distance)
	 				l.add(vehicles.get(i));
	 		}
	 		return l;
		} else {
			ArrayList<Vehicle> l = new ArrayList<Vehicle>();
			int i, index;
			
			index = vehicles.indexOf(V);
			Distance *= Distance;
			double v = VisionAngle / 2, a, d;
			// Heading of V; a zero velocity gives atan2(0,0) = 0, so the cone then faces the
			// positive x axis.
			a = Math.atan2(V.getVelocity().getY(), V.getVelocity().getX());
	 		for (i = 0; i < vehicles.size(); i ++){
	 			if (i !=index && V.getSquaredDistanceTo(vehicles.get(i).getPosition()) <= Distance) {
	 				Vehicle V2 = vehicles.get(i);
		            // The atan2 term is the direction from the other vehicle to V; the next line
		            // flips it by pi so d becomes the angle between V's heading and the direction
		            // toward the other vehicle.
		            d = a - 
		            Math.atan2(V.getPosition().getY() - V2.getPosition().getY(), V.getPosition().getX() - V2.getPosition().getX());
		            d = d > 0 ? Math.PI - d : -Math.PI - d;
		            d = Math.abs(d);
		            // VisionAngle is the full cone width, so each side allows half; a cone of 1.0
		            // accepts up to 0.5 radians off heading.
		            if (d <= v) {
		            	l.add(V2);
		            }
	 			}
	 		}
	 		return l;
		}
	}
}
