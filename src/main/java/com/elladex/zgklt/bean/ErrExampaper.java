/*
 * Maps one question row of the errexampaper table for the ORM. It covers the question text,
 * picture content, options A to D in text and picture form, the answer, the analysis, and per-row
 * tracking columns for attempts, last test time and local or remote origin. The field initializers
 * and the constructor both set the tracking defaults, so any new instance starts untested, with
 * count zero and a remote origin. Exampaper extends this class, so every column and default here
 * also applies to its table.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "errexampaper")
public class ErrExampaper implements Serializable {

    private static final boolean debug = true;
    private static final String TAG = ErrExampaper.class.getSimpleName();

    @Column(name = "id")
    @Id
    public int id;

    @Column(name = "eid")
    public String eid;

    @Column(name = "tid")
    public String tid;

    @Column(name = "eno")
    public String eno;

    @Column(name = "eoldpaper")
    public String eoldpaper;

    @Column(name = "etype")
    public String etype;

    @Column(name = "emaintype")
    public String emaintype;

    @Column(name = "esubtype")
    public String esubtype;

    @Column(name = "ebquestion")
    public String ebquestion;

    @Column(name = "esquestion")
    public String esquestion;

    @Column(name = "etextcontent")
    public String etextcontent;

    /**
     * Content, options and analysis each come as a text column and a matching pic column, so a
     * question part can have text, a picture or both.
     */
    @Column(name = "epiccontent")
    public String epiccontent;

    /**
     * The text options A to D sit in four separate columns rather than a list, so code that walks
     * the options must address each one by name.
     */
    @Column(name = "etextoptiona")
    public String etextoptiona;

    @Column(name = "etextoptionb")
    public String etextoptionb;

    @Column(name = "etextoptionc")
    public String etextoptionc;

    @Column(name = "etextoptiond")
    public String etextoptiond;

    /**
     * Picture counterparts of the four text options, in the same A to D order.
     */
    @Column(name = "epicoptiona")
    public String epicoptiona;

    @Column(name = "epicoptionb")
    public String epicoptionb;

    @Column(name = "epicoptionc")
    public String epicoptionc;

    @Column(name = "epicoptiond")
    public String epicoptiond;

    /**
     * Stored as a plain string, and nothing here checks it against the four options.
     */
    @Column(name = "eanswer")
    public String eanswer;

    @Column(name = "etextanalysis")
    public String etextanalysis;

    @Column(name = "epicanalysis")
    public String epicanalysis;

    @Column(name = "estate")
    public String estate;

    /**
     * Kept as a string, unlike lasttesttime, which is a long, so the two time columns cannot be
     * compared without conversion.
     */
    @Column(name = "ecreatetime")
    public String ecreatetime;

    /**
     * The states are held as strings, so a check must compare with "-999" or "0" as text rather
     * than as numbers.
     */
    @Column(name = "tag")
    public String tag = "1";// 0：参与过考试但没过，1：未参加过考试,2：正确，-999：手动删除

    /**
     * Starts at 0 and changes only when a caller uses setTestcount, because nothing in this class
     * increments it.
     */
    @Column(name = "testcount")
    public int testcount = 0;// 考试次数

    /**
     * A long defaulting to 0, so 0 marks a row whose test time was never set.
     */
    @Column(name = "lasttesttime")
    public long lasttesttime = 0;// 最后一次考试时间

    /**
     * An int flag defaulting to 0 per the comment's meanings, which callers set with
     * setIslocaldata.
     */
    @Column(name = "islocaldata")
    public int islocaldata = 0;// 0:远程数据 ,1:本地数据，需上传到服务器

    /**
     * Sets the same defaults as the field initializers, so a new instance starts with tag "1",
     * testcount 0 and lasttesttime 0L.
     */
    public ErrExampaper() {
        super();
        testcount = 0;
        lasttesttime = 0L;
        tag = "1";// 0：参与过考试但没过，1：未参加过考试,2：正确，-999：手动删除
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEno() {
        return eno;
    }

    public void setEno(String eno) {
        this.eno = eno;
    }

    public String getEoldpaper() {
        return eoldpaper;
    }

    public void setEoldpaper(String eoldpaper) {
        this.eoldpaper = eoldpaper;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getEmaintype() {
        return emaintype;
    }

    public void setEmaintype(String emaintype) {
        this.emaintype = emaintype;
    }

    public String getEsubtype() {
        return esubtype;
    }

    public void setEsubtype(String esubtype) {
        this.esubtype = esubtype;
    }

    public String getEbquestion() {
        return ebquestion;
    }

    public void setEbquestion(String ebquestion) {
        this.ebquestion = ebquestion;
    }

    public String getEsquestion() {
        return esquestion;
    }

    public void setEsquestion(String esquestion) {
        this.esquestion = esquestion;
    }

    public String getEtextcontent() {
        return etextcontent;
    }

    public void setEtextcontent(String etextcontent) {
        this.etextcontent = etextcontent;
    }

    public String getEpiccontent() {
        return epiccontent;
    }

    public void setEpiccontent(String epiccontent) {
        this.epiccontent = epiccontent;
    }

    public String getEtextoptiona() {
        return etextoptiona;
    }

    public void setEtextoptiona(String etextoptiona) {
        this.etextoptiona = etextoptiona;
    }

    public String getEtextoptionb() {
        return etextoptionb;
    }

    public void setEtextoptionb(String etextoptionb) {
        this.etextoptionb = etextoptionb;
    }

    public String getEtextoptionc() {
        return etextoptionc;
    }

    public void setEtextoptionc(String etextoptionc) {
        this.etextoptionc = etextoptionc;
    }

    public String getEtextoptiond() {
        return etextoptiond;
    }

    public void setEtextoptiond(String etextoptiond) {
        this.etextoptiond = etextoptiond;
    }

    public String getEpicoptiona() {
        return epicoptiona;
    }

    public void setEpicoptiona(String epicoptiona) {
        this.epicoptiona = epicoptiona;
    }

    public String getEpicoptionb() {
        return epicoptionb;
    }

    public void setEpicoptionb(String epicoptionb) {
        this.epicoptionb = epicoptionb;
    }

    public String getEpicoptionc() {
        return epicoptionc;
    }

    public void setEpicoptionc(String epicoptionc) {
        this.epicoptionc = epicoptionc;
    }

    public String getEpicoptiond() {
        return epicoptiond;
    }

    public void setEpicoptiond(String epicoptiond) {
        this.epicoptiond = epicoptiond;
    }

    public String getEanswer() {
        return eanswer;
    }

    public void setEanswer(String eanswer) {
        this.eanswer = eanswer;
    }

    public String getEtextanalysis() {
        return etextanalysis;
    }

    public void setEtextanalysis(String etextanalysis) {
        this.etextanalysis = etextanalysis;
    }

    public String getEpicanalysis() {
        return epicanalysis;
    }

    public void setEpicanalysis(String epicanalysis) {
        this.epicanalysis = epicanalysis;
    }

    public String getEstate() {
        return estate;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public String getEcreatetime() {
        return ecreatetime;
    }

    public void setEcreatetime(String ecreatetime) {
        this.ecreatetime = ecreatetime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTestcount() {
        return testcount;
    }

    public void setTestcount(int testcount) {
        this.testcount = testcount;
    }

    public long getLasttesttime() {
        return lasttesttime;
    }

    public void setLasttesttime(long lasttesttime) {
        this.lasttesttime = lasttesttime;
    }

    public int getIslocaldata() {
        return islocaldata;
    }

    public void setIslocaldata(int islocaldata) {
        this.islocaldata = islocaldata;
    }

    /**
     * Lists every mapped column, including the tracking fields, in declaration order, so the
     * output can be long for questions with large text.
     */
    @Override
    public String toString() {
        return "ErrExampaper [id=" + id + ", eid=" + eid + ", tid=" + tid + ", eno=" + eno + ", eoldpaper=" + eoldpaper + ", etype=" + etype + ", emaintype=" + emaintype
                + ", esubtype=" + esubtype + ", ebquestion=" + ebquestion + ", esquestion=" + esquestion + ", etextcontent=" + etextcontent + ", epiccontent=" + epiccontent
                + ", etextoptiona=" + etextoptiona + ", etextoptionb=" + etextoptionb + ", etextoptionc=" + etextoptionc + ", etextoptiond=" + etextoptiond + ", epicoptiona=" + epicoptiona
                + ", epicoptionb=" + epicoptionb + ", epicoptionc=" + epicoptionc + ", epicoptiond=" + epicoptiond + ", eanswer=" + eanswer + ", etextanalysis=" + etextanalysis
                + ", epicanalysis=" + epicanalysis + ", estate=" + estate + ", ecreatetime=" + ecreatetime + ", tag=" + tag + ", testcount=" + testcount + ", lasttesttime=" + lasttesttime
                + ", islocaldata=" + islocaldata + "]";
    }

}
