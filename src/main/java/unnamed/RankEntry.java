package unnamed;

/**
 * One row of a ranking, or the logged-in user (rank 0).
 */
public final class RankEntry {
    public int rank;
    public String userId;
    public String nickname;
    public int score;
    public long time;
}
