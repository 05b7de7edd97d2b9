import java.util.Arrays;
import java.util.zip.ZipFile;

/**
 * Prints every grid point of a raw float file, or of an entry of a zip with --zip:
 * java -cp target/classes example/PrintGrid.java [--zip ZIPFILE] RAWFILE NUM_DEP DIM...
 */
public class PrintGrid {

	public static void main(String[] args) throws Exception {
		int a = args[0].equals("--zip") ? 2 : 0;
		int num_dep = Integer.parseInt(args[a+1]);
		int[] dims = new int[args.length-a-2];
		for (int i = 0; i < dims.length; i++) dims[i] = Integer.parseInt(args[a+2+i]);

		RawFloatGriddedDataSet set = new RawFloatGriddedDataSet(dims.length, num_dep, new RawFloatGriddedDataSetPatch[] {
			new RawFloatGriddedDataSetPatch(null, null, dims, num_dep, args[a])});
		if (a == 2) {
			try (ZipFile zip = new ZipFile(args[1])) { set.init(zip); }
		}

		System.out.println("independentDim " + set.independentDim() + ", dependentDim " + set.dependentDim());
		for (DataSetPatch p : set.patches()) {
			for (int i = 0; i < p.nElements(); i++) {
				System.out.println(Arrays.toString(p.independent(i)) + " " + Arrays.toString(p.dependent(i)));
			}
		}
	}
}
