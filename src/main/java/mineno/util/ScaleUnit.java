/*
 * Immutable pair of a unit label and its scale factor.
 */
package mineno.util;

class ScaleUnit{
	protected final String units;
	protected final long scale;
	public ScaleUnit(String units, long scale) {
		this.units=units;
		this.scale = scale;
	}
}
