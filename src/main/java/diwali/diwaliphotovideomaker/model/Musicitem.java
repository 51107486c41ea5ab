/*
 * Mutable holder for one track's text fields, each read and written through a matching getter and
 * setter. A shared static comparator orders items by title, ignoring letter case.
 */
package diwali.diwaliphotovideomaker.model;

import java.util.Comparator;

public class Musicitem {

    String ARTIST;
    String DATA;
    String DISPLAYNAME;
    String TITLE;
    String DURATION;
    String id;

    public String getID() {
        return this.id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getARTIST() {
        return this.ARTIST;
    }

    public void setARTIST(String artist) {
        this.ARTIST = artist;
    }

    public String getTITLE() {
        return this.TITLE;
    }

    public void setTITLE(String title) {
        this.TITLE = title;
    }

    public String getDATA() {
        return this.DATA;
    }

    public void setDATA(String data) {
        this.DATA = data;
    }

    public String getDISPLAYNAME() {
        return this.DISPLAYNAME;
    }

    public void setDISPLAYNAME(String displayName) {
        this.DISPLAYNAME = displayName;
    }

    public String getDURATION() {
        return this.DURATION;
    }

    public void setDURATION(String duration) {
        this.DURATION = duration;
    }

    /**
     * The field is static but not final, so any code can replace it. Titles are compared after
     * uppercasing, so "abc" and "ABC" tie and return 0.
     */
    public static Comparator<Musicitem> MusicNameComparator = new Comparator<Musicitem>() {
        @Override
        public int compare(Musicitem s1, Musicitem s2) {
            // Both items need a title set first: an unset TITLE stays null, and toUpperCase on it
            // throws NullPointerException.
            String songName1 = s1.getTITLE().toUpperCase();
            String songName2 = s2.getTITLE().toUpperCase();
            // compareTo orders by UTF-16 code units, so "APPLE" sorts before "BANANA" with a
            // negative result, which puts s1 first.
            return songName1.compareTo(songName2);
        }
    };
}
