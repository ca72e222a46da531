// Stand-in for the NeuroNet neural-network library, written from this program's calls.
package edu.pelvono.cs.NeuroNet.util;

/**
 * The neighbourhood functions of a self-organising map. A function gives, for the grid distance
 * of a neuron to the winning neuron and the current radius, the share of the update the neuron
 * receives (1 at the winner).
 */
public class Neighbourhood {

	/** exp(-d² / (2 r²)). */
	public static final int GAUSSIAN = 0;

	/** 1 within the radius, else 0. */
	public static final int BUBBLE = 1;

	/** 1 - d / r within the radius, else 0. */
	public static final int CONE = 2;

	/** The names of the neighbourhood types, indexed by type; [0] is the default. */
	public static final String[] NEIGHBOURHOODS = { "gaussian", "bubble", "cone" };

	/**
	 * Returns the type with the given name.
	 * 
	 * @throws IllegalArgumentException if there is no such type
	 */
	public static int getTypeByName(String name) {
		for (int i = 0; i < NEIGHBOURHOODS.length; i++) {
			if (NEIGHBOURHOODS[i].equals(name))
				return i;
		}
		throw new IllegalArgumentException("Unknown neighbourhood type: " + name);
	}

	/**
	 * Returns the name of the given type.
	 * 
	 * @throws IllegalArgumentException if there is no such type
	 */
	public static String getTypeName(int type) {
		if (type < 0 || type >= NEIGHBOURHOODS.length)
			throw new IllegalArgumentException("Unknown neighbourhood type: " + type);
		return NEIGHBOURHOODS[type];
	}

	/**
	 * Returns the neighbourhood value of the given type for a grid distance and radius. A radius of
	 * 0 or less leaves only the winner (distance 0) with the value 1.
	 */
	public static float getValue(int type, float distance, float radius) {
		if (radius <= 0f)
			return distance == 0f ? 1f : 0f;
		switch (type) {
		case GAUSSIAN:
			return (float) Math.exp(-(distance * distance) / (2.0 * radius * radius));
		case BUBBLE:
			return distance <= radius ? 1f : 0f;
		case CONE:
			return distance <= radius ? 1f - distance / radius : 0f;
		default:
			throw new IllegalArgumentException("Unknown neighbourhood type: " + type);
		}
	}
}
