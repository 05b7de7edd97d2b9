/**
 * A piece of a data set: nElements() points, each with independent and dependent values.
 */
public interface DataSetPatch {

	public /*@ pure @*/ CoordMap manifoldToBase();

	public /*@ pure @*/ CoordMap baseToWorld();

	public /*@ pure @*/ long nElements();

	public /*@ pure @*/ Number[] independent(int i);

	public Number[] dependent(int i);
}
