/*
 * Holds the fields of one WatchFace document as a bean that Firestore can map: the public
 * no-argument constructor and a getter/setter pair per field let DocumentSnapshot.toObject fill
 * it, and MainActivityPresenter builds one per fetched document and keys it by document id.
 */
package dev.galrolor.wfabpro.data;

/**
 * One watch face of the WatchFaces collection, filled by DocumentSnapshot.toObject from the
 * document's fields.
 */
public class WatchFace {

    private String binUrl;
    private String gifUrl;
    /**
     * A primitive, so a document without a count field maps to 0 here, while the boxed createDate
     * and amazfit stay null.
     */
    private long count;
    private String language;
    /**
     * Milliseconds since the epoch.
     */
    private Long createDate;
    /**
     * May be null when the document has no such field.
     */
    private Boolean amazfit;
    private String type;
    private String hoursType;

    /**
     * Needed by DocumentSnapshot.toObject, which creates the object first and then sets each field
     * it finds.
     */
    public WatchFace() {
    }

    public String getBinUrl() {
        return binUrl;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Boolean isAmazfit() {
        return amazfit;
    }

    public void setAmazfit(Boolean amazfit) {
        this.amazfit = amazfit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHoursType() {
        return hoursType;
    }

    public void setHoursType(String hoursType) {
        this.hoursType = hoursType;
    }
}
