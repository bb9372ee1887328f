/*
 * Holds two fixed strings; the tests expect PairComparator to order by first, then by second.
 */
package unnamed;

/**
 * Two strings that PairComparator orders by.
 */
public final class SortPair {
    private final String first;
    private final String second;

    public SortPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String first() {
        return first;
    }

    public String second() {
        return second;
    }
}
