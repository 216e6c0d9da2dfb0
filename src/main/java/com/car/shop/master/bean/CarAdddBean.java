/*
 * Plain holder for a vehicle record's string fields: each setter stores its value as given, and
 * each getter turns a stored null into an empty string, so a caller reading any field never gets
 * null. There is no constructor logic and no validation, so any string, including null or blank,
 * is accepted.
 */
package com.car.shop.master.bean;

public class CarAdddBean {

    /**
     * mNoteNumber : 备注车辆
     * count : 车次
     * mNoteFrameNumber : 车架号
     * mNoteModelNumber :  备注型号
     * mNoteEngineNumber : 发动机
     * mNoteContact :  联系人
     * mPhone : 联系电话
     * mPeriod :  服务周期
     * id :
     */

    private String mNoteNumber;
    private String mNoteFrameNumber;
    private String mNoteModelNumber;
    private String mNoteEngineNumber;
    private String mNoteContact;
    private String mPhone;
    private String mPeriod;
    /**
     * The trip count is held as text rather than a number; nothing here parses it, so a
     * non-numeric value passes through unchanged to whoever reads getCount.
     */
    private String count;
    private String id;

    /**
     * Null maps to "" here and in every other getter, so a field that was never set and one set to
     * null read the same.
     */
    public String getmNoteNumber() {
        return mNoteNumber==null?"":mNoteNumber;
    }

    public void setmNoteNumber(String mNoteNumber) {
        this.mNoteNumber = mNoteNumber;
    }

    public String getmNoteFrameNumber() {
        return mNoteFrameNumber==null?"":mNoteFrameNumber;
    }

    public void setmNoteFrameNumber(String mNoteFrameNumber) {
        this.mNoteFrameNumber = mNoteFrameNumber;
    }

    public String getmNoteModelNumber() {
        return mNoteModelNumber==null?"":mNoteModelNumber;
    }

    public void setmNoteModelNumber(String mNoteModelNumber) {
        this.mNoteModelNumber = mNoteModelNumber;
    }

    public String getmNoteEngineNumber() {
        return mNoteEngineNumber==null?"":mNoteEngineNumber;
    }

    public void setmNoteEngineNumber(String mNoteEngineNumber) {
        this.mNoteEngineNumber = mNoteEngineNumber;
    }

    public String getmNoteContact() {
        return mNoteContact==null?"":mNoteContact;
    }

    public void setmNoteContact(String mNoteContact) {
        this.mNoteContact = mNoteContact;
    }

    public String getmPhone() {
        return mPhone==null?"":mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmPeriod() {
        return mPeriod==null?"":mPeriod;
    }

    public void setmPeriod(String mPeriod) {
        this.mPeriod = mPeriod;
    }

    public String getCount() {
        return count==null?"":count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
