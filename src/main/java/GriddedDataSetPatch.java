/**
 * A patch whose points lie on a grid of dims(), reached by per-axis indices too.
 */
public interface GriddedDataSetPatch extends DataSetPatch {

	public /*@ pure @*/ int[] dims();

	public /*@ pure @*/ Number[] independent(int[] in_grid);

	public Number[] dependent(int[] in_grid);
}
