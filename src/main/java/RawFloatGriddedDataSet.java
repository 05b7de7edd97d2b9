/*
 * Holds a fixed array of raw-float gridded patches with the independent and dependent dimension
 * counts, and passes init on so each patch loads its values from a zip archive.
 */
import java.util.zip.ZipFile;

public class RawFloatGriddedDataSet implements GriddedDataSet {

	protected int indep_dim, dep_dim;
	protected RawFloatGriddedDataSetPatch[] patch_list;

	public RawFloatGriddedDataSet(int indep_dim, int dep_dim, RawFloatGriddedDataSetPatch[] patch_list) {
		this.indep_dim = indep_dim;
		this.dep_dim = dep_dim;
		this.patch_list = patch_list;
	}


	public /*@ pure @*/ int independentDim() {
		return indep_dim;
	}

	public /*@ pure @*/ int dependentDim() {
		return dep_dim;
	}

	public /*@ pure @*/ DataSetPatch[] patches() {
		return patch_list;
	}


	/**
	 * Patches are initialised in array order, and each one reads its own entry.
	 */
	public void init(ZipFile zip) {
		for (int i = 0; i < patch_list.length; i++) {
			patch_list[i].init(zip);
		}
	}
}
