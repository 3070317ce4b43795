/*
 * Maps one row of the collection table to and from the program and information beans. Rows enter
 * through the Cursor constructor or the InformationBean constructor, leave as ContentValues for
 * writing, and come back out through toProgramBean or toInformationBean; every exit returns null
 * when programid is empty, which is the test isEmpty applies. Text fields default to the empty
 * string and numbers to -1 or 0, so fields a source does not fill are stored as those defaults
 * rather than null. Column names are string literals that must equal the names in CollectionTable.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.List;

/**
 * 收藏表(t_collection)的一行。programid holds the collected item's id for both kinds: a program
 * (type 1) or an information article (type 2, whose sort time is kept in starttime and whose
 * picture lists are kept as JSON text).
 */
public class CollectionEntity extends BaseEntity {
    /**
     * Neither the InformationBean constructor nor any converter sets this; only the Cursor
     * constructor and setUserid do.
     */
    private String userid = "";
    private int type = -1;
    private String programid = "";
    private String programname = "";
    private String programcover = "";
    private String channelid = "";
    private String channelname = "";
    /**
     * Shared by both kinds: a program's start time text, or an article's sortTime written as
     * decimal digits, e.g. 1500L becomes "1500".
     */
    private String starttime = "";
    private String endtime = "";
    private String thumb = "";
    private String bigimage = "";
    private int modelid;
    private String contenturl = "";
    private String spaceid = "";
    private String source = "";
    private int comments;
    /**
     * images, spacepic and banner hold JSON arrays as text, or the empty string when the bean's
     * list was null.
     */
    private String images = "";
    private String spacepic = "";
    private String banner = "";

    public CollectionEntity() {
    }

    /**
     * Reads the cursor's current row; the caller positions it first.
     */
    public CollectionEntity(Cursor cursor) {
        if (cursorHasData(cursor)) {
            userid = getString(cursor, "userid");
            type = getInt(cursor, "type");
            programid = getString(cursor, "programid");
            programname = getString(cursor, "programname");
            programcover = getString(cursor, "programcover");
            channelid = getString(cursor, "channelid");
            channelname = getString(cursor, "channelname");
            starttime = getString(cursor, "starttime");
            // The endtime field is read from the column spelled "enttime", the same spelling used
            // when writing and in CollectionTable.KEY_ENDTIME; changing one side alone would stop
            // end times from round-tripping.
            endtime = getString(cursor, "enttime");
            thumb = getString(cursor, "thumb");
            bigimage = getString(cursor, "bigimage");
            modelid = getInt(cursor, "modelid");
            contenturl = getString(cursor, "contenturl");
            spaceid = getString(cursor, "spaceid");
            source = getString(cursor, "source");
            comments = getInt(cursor, "comments");
            images = getString(cursor, "images");
            spacepic = getString(cursor, "spacepic");
            banner = getString(cursor, "banner");
        }
    }

    /**
     * A null bean leaves the entity empty.
     */
    public CollectionEntity(InformationBean bean, int type) {
        this.type = type;
        if (bean != null) {
            programid = bean.getId();
            programname = bean.getTitle();
            thumb = bean.getThumb();
            bigimage = bean.getBigImage();
            modelid = bean.getModelId();
            contenturl = bean.getModelUrl();
            spaceid = bean.getSpaceid();
            source = bean.getSource();
            // Stored as text so the same starttime column serves both kinds; toInformationBean
            // parses it back.
            starttime = String.valueOf(bean.getSortTime());
            comments = bean.getComments();
            // A null list is stored as "", which parseList turns back into null, so the absence of
            // a list survives the round trip.
            images = bean.getImages() == null ? "" : JSON.toJSONString(bean.getImages());
            spacepic = bean.getSpacePics() == null ? "" : JSON.toJSONString(bean.getSpacePics());
            banner = bean.getBanners() == null ? "" : JSON.toJSONString(bean.getBanners());
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProgramid() {
        return programid;
    }

    @Override
    public boolean isEmpty() {
        // An entity built from a null bean, or from a bean or row without an id, counts as empty.
        return TextUtils.isEmpty(programid);
    }

    /**
     * Returns null for an empty entity. The row id is never written.
     */
    @Override
    public ContentValues toContentValue() {
        // Stays null when empty, so callers check the result before inserting.
        ContentValues values = null;
        if (!isEmpty()) {
            values = new ContentValues();
            values.put("userid", userid);
            values.put("type", type);
            values.put("programid", programid);
            values.put("programname", programname);
            values.put("programcover", programcover);
            values.put("channelid", channelid);
            values.put("channelname", channelname);
            values.put("starttime", starttime);
            // Written under "enttime" to match the column read in the Cursor constructor.
            values.put("enttime", endtime);
            values.put("thumb", thumb);
            values.put("bigimage", bigimage);
            values.put("modelid", modelid);
            values.put("contenturl", contenturl);
            values.put("spaceid", spaceid);
            values.put("source", source);
            values.put("comments", comments);
            values.put("images", images);
            values.put("spacepic", spacepic);
            values.put("banner", banner);
        }
        return values;
    }

    /**
     * Returns null for an empty entity.
     */
    public ProgramBean toProgramBean() {
        if (isEmpty()) {
            return null;
        }
        // type is not checked, so an entity of either type converts; for one built from an
        // InformationBean the channel and cover fields keep their empty defaults and the start
        // time is the sortTime digits.
        ProgramBean bean = new ProgramBean();
        bean.setId(programid);
        bean.setProgramName(programname);
        bean.setStills(programcover);
        bean.setChannelId(channelid);
        bean.setChannelName(channelname);
        bean.setStartTime(starttime);
        bean.setEndTime(endtime);
        return bean;
    }

    /**
     * Returns null for an empty entity. Picture lists that cannot be parsed come back as null.
     */
    public InformationBean toInformationBean() {
        if (isEmpty()) {
            return null;
        }
        InformationBean bean = new InformationBean();
        bean.setId(programid);
        bean.setTitle(programname);
        bean.setThumb(thumb);
        bean.setBigImage(bigimage);
        bean.setModelId(modelid);
        bean.setModelUrl(contenturl);
        bean.setSpaceid(spaceid);
        bean.setSource(source);
        bean.setComments(comments);
        try {
            // Text that is not a plain long, such as "", falls back to a sortTime of 0; "1500"
            // gives 1500.
            bean.setSortTime(Long.parseLong(starttime));
        } catch (NumberFormatException e) {
            bean.setSortTime(0);
        }
        bean.setImages(parseList(images, NewsImageBean.class));
        bean.setSpacePics(parseList(spacepic, NewsImageBean.class));
        bean.setBanners(parseList(banner, NewsBannerBean.class));
        return bean;
    }

    private static <T> List<T> parseList(String text, Class<T> clazz) {
        // Empty text means no list was stored, so null is returned without calling the parser.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
