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

    public void setID(String id2) {
        this.id = id2;
    }

    public String getARTIST() {
        return this.ARTIST;
    }

    public void setARTIST(String str) {
        this.ARTIST = str;
    }

    public String getTITLE() {
        return this.TITLE;
    }

    public void setTITLE(String str) {
        this.TITLE = str;
    }

    public String getDATA() {
        return this.DATA;
    }

    public void setDATA(String str) {
        this.DATA = str;
    }

    public String getDISPLAYNAME() {
        return this.DISPLAYNAME;
    }

    public void setDISPLAYNAME(String str) {
        this.DISPLAYNAME = str;
    }

    public String getDURATION() {
        return this.DURATION;
    }

    public void setDURATION(String str) {
        this.DURATION = str;
    }

    public static Comparator<Musicitem> MusicNameComparator = new Comparator<Musicitem>() {
        @Override
        public int compare(Musicitem s1, Musicitem s2) {
            String songName1 = s1.getTITLE().toUpperCase();
            String songName2 = s2.getTITLE().toUpperCase();
            return songName1.compareTo(songName2);
        }
    };
}
