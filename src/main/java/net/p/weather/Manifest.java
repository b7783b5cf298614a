/*
 * Exposes the package's custom C2D_MESSAGE permission name as one string constant.
 */
package net.p.weather;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "net.p.weather.permission.C2D_MESSAGE";
	}
}
