/*
 * Converts a favourite or history record between a database cursor row, HistoryBean and
 * ContentValues, and builds new records from ProgramBean, VideoBean or VideoDetailBean. Every
 * field has an initializer that runs before any constructor body. Each constructor therefore
 * overwrites only what its source provides, and the remaining fields keep -1 or "". Cursor rows
 * and HistoryBean are the two-way paths, through toContentValue and toHistroyBean. isEmpty holds
 * only when both numeric fields are -1 and every string is empty, and both outgoing conversions
 * then return null.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;

/**
 * 收藏 历史记录
 */
public class HistoryEntity extends BaseEntity {
    /**
     * id is never written by toContentValue and is ignored by isEmpty; it only travels between the
     * cursor and HistoryBean.
     */
    private int     id = -1;
    private int     type = -1;
    private String  contentid = "";
    private String  contentname = "";
    private String  contentcover = "";
    private String  channelid = "";
    private String  channelname = "";
    private String  channellogo = "";
    private String  channeldesc = "";
    private String  starttime = "";
    private String  endtime = "";
    private String  createtime = "";
    private String  duration = "";
    private String  extinfo = "";
    /**
     * channeltype shares the -1 unset value with type, and both must still be -1 for isEmpty to
     * hold.
     */
    private int     channeltype = -1;

    /**
     * Each value goes through the base helpers, so a missing column gives "" or -1 for that field
     * alone. The end time is read from the "enttime" column, the same key toContentValue writes,
     * so the two must be changed together. With no row, all initializer defaults remain and the
     * record is empty.
     */
    public HistoryEntity(Cursor cursor) {
        if (cursorHasData(cursor)) {
            id          = getInt(cursor, "id");
            type        = getInt(cursor, "type");
            contentid   = getString(cursor, "contentid");
            contentname = getString(cursor, "contentname");
            contentcover= getString(cursor, "contentcover");
            channelid   = getString(cursor, "channelid");
            channelname = getString(cursor, "channelname");
            channellogo = getString(cursor, "channellogo");
            channeldesc = getString(cursor, "channeldesc");
            starttime   = getString(cursor, "starttime");
            endtime     = getString(cursor, "enttime");
            createtime  = getString(cursor, "createtime");
            duration    = getString(cursor, "duration");
            extinfo     = getString(cursor, "extinfo");
            channeltype = getInt(cursor, "channeltype");
        }
    }

    public HistoryEntity() {
    }

    /**
     * A null bean leaves all defaults and gives an empty record. extinfo is set to "" and is not
     * read from the bean. The bean's program id, live name, stills and summary map to contentid,
     * contentname, contentcover and channeldesc.
     */
    public HistoryEntity(HistoryBean bean){
        if(bean != null){
            id          = bean.getId();
            type        = bean.getHistoryType();
            contentid = bean.getProgramId();
            contentname = bean.getLiveName();
            contentcover = bean.getStills();
            channelid = bean.getChannelNo();
            channelname = bean.getChannelName();
            channellogo = bean.getChannelLogo();
            channeldesc = bean.getSummary();
            starttime   = bean.getStartTime();
            endtime     = bean.getEndTime();
            createtime  = bean.getCreateTime();
            duration    = bean.getDuration();
            extinfo = "";
            channeltype = bean.getChanneltype();
        }
    }

    /**
     * programBean must not be null, since it is used without a check. id, createtime and extinfo
     * keep their defaults. duration is the text of whatever DateUtil.getDiffSecTime returns for
     * the start and end strings, both parsed with the pattern yyyyMMddHHmmss; a return of 3600 is
     * stored as "3600".
     */
    public HistoryEntity(ProgramBean programBean, int type){
        setContentid(programBean.getId());
        setChannelid(programBean.getChannelId());
        setChannelname(programBean.getChannelName());
        setChannellogo(programBean.getChannelLogo());
        setChanneldesc(programBean.getChannelSummary());
        setStarttime(programBean.getStartTime());
        setEndtime(programBean.getEndTime());
        setType(type);
        setContentname(programBean.getProgramName());
        setContentcover(programBean.getStills());
        setDuration(""+ DateUtil.getDiffSecTime(programBean.getStartTime(),"yyyyMMddHHmmss",programBean.getEndTime(),"yyyyMMddHHmmss"));
        setChanneltype(programBean.getChannelType());
    }

    /**
     * videoBean must not be null. No start, end or create time is set, so those stay "". duration
     * is the bean's vLength as text, so 95 becomes "95".
     */
    public HistoryEntity(VideoBean videoBean, int type){
        setContentid(videoBean.getId());
        setChannelid(videoBean.getChannelId());
        setChannelname(videoBean.getChannelName());
        setChannellogo(videoBean.getChannelLogo());
        setChanneldesc(videoBean.getDescription());
        setType(type);
        setContentname(videoBean.getName());
        setContentcover(videoBean.getStills());
        setDuration(""+videoBean.getvLength());
        setChanneltype(videoBean.getChannelType());
    }

    /**
     * Same mapping as the VideoBean constructor, reading from the detail bean instead;
     * videoDetailBean must not be null.
     */
    public HistoryEntity(VideoDetailBean videoDetailBean, int type){
        setContentid(videoDetailBean.getId());
        setChannelid(videoDetailBean.getChannelId());
        setChannelname(videoDetailBean.getChannelName());
        setChannellogo(videoDetailBean.getChannelLogo());
        setChanneldesc(videoDetailBean.getDescription());
        setType(type);
        setContentname(videoDetailBean.getName());
        setContentcover(videoDetailBean.getStills());
        setDuration(""+videoDetailBean.getvLength());
        setChanneltype(videoDetailBean.getChannelType());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContentname() {
        return contentname;
    }

    public void setContentname(String contentname) {
        this.contentname = contentname;
    }

    public String getContentcover() {
        return contentcover;
    }

    public void setContentcover(String contentcover) {
        this.contentcover = contentcover;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getChannellogo() {
        return channellogo;
    }

    public void setChannellogo(String channellogo) {
        this.channellogo = channellogo;
    }

    public String getChanneldesc() {
        return channeldesc;
    }

    public void setChanneldesc(String channeldesc) {
        this.channeldesc = channeldesc;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    @Override
    public boolean isEmpty() {
        // The concatenation of all twelve strings is empty only if each one is empty. A null
        // field, which a setter or bean may supply, shows up as "null" and makes the record
        // non-empty. id is not considered, so a record with only an id is empty.
        return type == -1 && channeltype == -1 && TextUtils.isEmpty(contentid + contentname + contentcover + channelname + channelid + channeldesc + channellogo + starttime + endtime + createtime + duration + extinfo);
    }

    @Override
    public ContentValues toContentValue() {
        // Returns null for an empty record. id is omitted, so these values never set or change the
        // id column. endtime is written under "enttime" to match the cursor constructor.
        ContentValues values = null;
        if (isEmpty()) {
        } else {
            values= new ContentValues();
            values.put("type", type);
            values.put("contentid", contentid);
            values.put("contentname", contentname);
            values.put("contentcover", contentcover);
            values.put("channelid", channelid);
            values.put("channelname", channelname);
            values.put("channeldesc", channeldesc);
            values.put("channellogo", channellogo);
            values.put("starttime", starttime);
            values.put("enttime", endtime);
            values.put("createtime", createtime);
            values.put("duration", duration);
            values.put("extinfo", extinfo);
            values.put("channeltype", channeltype);
        }
        return values;
    }

    /**
     * Returns null for an empty record. id is carried over but extinfo is not.
     */
    public HistoryBean toHistroyBean() {
        HistoryBean historyBean = null;
        if (isEmpty()) {
        } else {
            historyBean = new HistoryBean();
            historyBean.setId(id);
            historyBean.setHistoryType(type);
            historyBean.setChannelName(channelname);
            historyBean.setChannelNo(channelid);
            historyBean.setChannelLogo(channellogo);
            historyBean.setSummary(channeldesc);
            historyBean.setProgramId(contentid);
            historyBean.setLiveName(contentname);
            historyBean.setStills(contentcover);
            historyBean.setStartTime(starttime);
            historyBean.setEndTime(endtime);
            historyBean.setCreateTime(createtime);
            historyBean.setDuration(duration);
            historyBean.setChanneltype(channeltype);
        }
        return historyBean;
    }
}
