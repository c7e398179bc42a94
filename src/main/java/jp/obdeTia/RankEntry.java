/*
 * One ranking row, a rank number and a player name, created by RankingCallback.
 */
package jp.obdeTia;

class RankEntry {

	final AppNoticeManager outer;
    int rank;
    String name;

    RankEntry(AppNoticeManager outer, int rank, String name) {
    	this.outer = outer;
        this.rank = rank;
        this.name = name;
    }
}
