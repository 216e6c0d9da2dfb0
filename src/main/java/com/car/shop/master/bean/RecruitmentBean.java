/*
 * Models one page of job ads: data.list holds ListBean rows, each with the ad's fields and a list
 * of BenefitsBean. Both row types implement Parcelable by hand. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The benefits list is nested through BenefitsBean's own CREATOR. String getters return ""
 * for a null field, setters store what they get, including null, and the benefits getter returns
 * its list unchanged.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of job ads. An ad is handed to its details screen as a Parcelable.
 */
public class RecruitmentBean extends BaseApiResult {

    /**
     * getData returns this field as stored, so it is null if the payload was never filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        /**
         * Falls back to a new empty list that is not stored, so an absent page can be iterated at
         * once, but items added to that fallback are lost.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        /**
         * The *_id fields hold the chosen option ids, the fields without _id their names.
         * monthly_salary is "start-end" or "面议"; shop_* describe the employer.
         */
        public static class ListBean implements Parcelable {

            private String id;
            private String user_id;
            private String name;
            private String monthly_salary;
            private String benefit_ids;
            private String job_id;
            private String job;
            private String description;
            private String education_id;
            private String education;
            private String experience_id;
            private String experience;
            private String workplace_id;
            private String workplace;
            private String phone;
            private String tab_ids;
            private String createtime;
            private String shop_name;
            private String shop_phone;
            private String shop_avatar;
            private String shop_credit;
            private List<BenefitsBean> benefits;

            /**
             * The no-argument constructor lets a row be built empty and then filled through the
             * setters, alongside the Parcel constructor used when restoring.
             */
            public ListBean() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them. A Parcel keeps no
             * field names, so one read out of place shifts every later value; for example,
             * swapping the reads of name and monthly_salary would put the salary text into name.
             * Strings written as null read back as null.
             */
            protected ListBean(Parcel in) {
                id = in.readString();
                user_id = in.readString();
                name = in.readString();
                monthly_salary = in.readString();
                benefit_ids = in.readString();
                job_id = in.readString();
                job = in.readString();
                description = in.readString();
                education_id = in.readString();
                education = in.readString();
                experience_id = in.readString();
                experience = in.readString();
                workplace_id = in.readString();
                workplace = in.readString();
                phone = in.readString();
                tab_ids = in.readString();
                createtime = in.readString();
                shop_name = in.readString();
                shop_phone = in.readString();
                shop_avatar = in.readString();
                shop_credit = in.readString();
                // Rebuilds the benefit list with BenefitsBean.CREATOR, the counterpart of
                // writeTypedList at the end of writeToParcel; a list written as null comes back
                // null rather than empty.
                benefits = in.createTypedArrayList(BenefitsBean.CREATOR);
            }

            /**
             * Android finds this public static field named CREATOR by reflection when
             * unparcelling, for example when a screen reads the row from its Intent extras;
             * renaming it or making it non-static breaks restoring.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Supplies the typed array Android needs when unparcelling an array of rows;
                    // its slots start null.
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 signals that the parcel carries no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the Parcel constructor's read order field by field,
                // so adding a field means adding a write here and a read there at the same
                // position.
                dest.writeString(id);
                dest.writeString(user_id);
                dest.writeString(name);
                dest.writeString(monthly_salary);
                dest.writeString(benefit_ids);
                dest.writeString(job_id);
                dest.writeString(job);
                dest.writeString(description);
                dest.writeString(education_id);
                dest.writeString(education);
                dest.writeString(experience_id);
                dest.writeString(experience);
                dest.writeString(workplace_id);
                dest.writeString(workplace);
                dest.writeString(phone);
                dest.writeString(tab_ids);
                dest.writeString(createtime);
                dest.writeString(shop_name);
                dest.writeString(shop_phone);
                dest.writeString(shop_avatar);
                dest.writeString(shop_credit);
                // Writes the benefits after the shop fields, each item through
                // BenefitsBean.writeToParcel, matching createTypedArrayList at the end of the
                // read.
                dest.writeTypedList(benefits);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            /**
             * Getters turn a null field into "", so an ad missing a value still binds to text
             * views without a null check.
             */
            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMonthly_salary() {
                return monthly_salary == null ? "" : monthly_salary;
            }

            public void setMonthly_salary(String monthly_salary) {
                this.monthly_salary = monthly_salary;
            }

            public void setBenefit_ids(String benefit_ids) {
                this.benefit_ids = benefit_ids;
            }

            public void setJob_id(String job_id) {
                this.job_id = job_id;
            }

            public String getJob() {
                return job == null ? "" : job;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public String getDescription() {
                return description == null ? "" : description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEducation_id(String education_id) {
                this.education_id = education_id;
            }

            public String getEducation() {
                return education == null ? "" : education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setExperience_id(String experience_id) {
                this.experience_id = experience_id;
            }

            public String getExperience() {
                return experience == null ? "" : experience;
            }

            public void setExperience(String experience) {
                this.experience = experience;
            }

            public void setWorkplace_id(String workplace_id) {
                this.workplace_id = workplace_id;
            }

            public String getWorkplace() {
                return workplace == null ? "" : workplace;
            }

            public void setWorkplace(String workplace) {
                this.workplace = workplace;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setTab_ids(String tab_ids) {
                this.tab_ids = tab_ids;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getShop_name() {
                return shop_name == null ? "" : shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getShop_phone() {
                return shop_phone == null ? "" : shop_phone;
            }

            public void setShop_phone(String shop_phone) {
                this.shop_phone = shop_phone;
            }

            public String getShop_avatar() {
                return shop_avatar == null ? "" : shop_avatar;
            }

            public void setShop_avatar(String shop_avatar) {
                this.shop_avatar = shop_avatar;
            }

            public String getShop_credit() {
                return shop_credit == null ? "" : shop_credit;
            }

            public void setShop_credit(String shop_credit) {
                this.shop_credit = shop_credit;
            }

            /**
             * Returns the list as stored with no empty fallback, so it is null when no benefits
             * were filled or after setBenefits(null).
             */
            public List<BenefitsBean> getBenefits() {
                return benefits;
            }

            public void setBenefits(List<BenefitsBean> benefits) {
                this.benefits = benefits;
            }

            /**
             * One benefit of an ad. It is parcelled as an item of the parent's typed list, so its
             * own write and read orders must match as well.
             */
            public static class BenefitsBean implements Parcelable {

                private String id;
                private String name;
                private String description;
                private String createtime;

                public BenefitsBean() {
                }

                /**
                 * Reads id, name, description and createtime in the same order writeToParcel
                 * writes them.
                 */
                protected BenefitsBean(Parcel in) {
                    id = in.readString();
                    name = in.readString();
                    description = in.readString();
                    createtime = in.readString();
                }

                public static final Creator<BenefitsBean> CREATOR = new Creator<BenefitsBean>() {
                    @Override
                    public BenefitsBean createFromParcel(Parcel in) {
                        return new BenefitsBean(in);
                    }

                    @Override
                    public BenefitsBean[] newArray(int size) {
                        return new BenefitsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(name);
                    dest.writeString(description);
                    dest.writeString(createtime);
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Only the name has a getter here, and it returns "" for null.
                 */
                public String getName() {
                    return name == null ? "" : name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }
            }
        }
    }
}
