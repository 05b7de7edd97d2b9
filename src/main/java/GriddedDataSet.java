/**
 * A data set made of patches, with independentDim() grid axes and dependentDim() values a point.
 */
public interface GriddedDataSet {

	public /*@ pure @*/ int independentDim();

	public /*@ pure @*/ int dependentDim();

	public /*@ pure @*/ DataSetPatch[] patches();
}
