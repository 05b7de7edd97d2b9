/**
 * A map between coordinate spaces that the library's caller hands to each patch.
 */
public interface CoordMap {
}
