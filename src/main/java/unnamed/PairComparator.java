package unnamed;

/**
 * Orders pairs by their first element, then by their second.
 */
final class PairComparator
        implements ObjectComparator {

    /**
     * A tie on first falls back to second. Throws ClassCastException for anything not a SortPair.
     */
    public final int compare(Object o1, Object o2) {
        SortPair p1 = (SortPair) o1;
        SortPair p2 = (SortPair) o2;
        int result = p1.first().compareTo(p2.first());

        if (result == 0) {
            return p1.second().compareTo(p2.second());
        } else {
            return result;
        }
    }

}
