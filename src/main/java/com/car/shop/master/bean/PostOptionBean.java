/*
 * Maps the response to posting a job into nested holders: the top-level result wraps a DataBean,
 * which wraps one EmploymentBean, which carries the stored ad's fields and a list of BenefitsBean.
 * Callers walk getData, then getEmployment, then the field getters. Every String getter in the
 * file swaps a null field for "", so text can be shown without null checks. The object and list
 * getters hand back their field unchanged. No member here sets a field, so values come only from
 * deserialising the response.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.List;

/**
 * Answer of posting a job: the stored ad, data.employment, with the same fields as a
 * RecruitmentBean row. It is also posted as an EventBus event.
 */
public class PostOptionBean extends BaseApiResult {

    /**
     * getData returns this field as stored, so it is null if the payload was never filled, and
     * callers must check it before calling getEmployment.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Returned without any fallback, so getEmployment yields null when the ad object was never
         * filled.
         */
        private EmploymentBean employment;

        public EmploymentBean getEmployment() {
            return employment;
        }

        public static class EmploymentBean {

            private String id;
            private String user_id;
            private String name;
            /**
             * The salary is kept as text rather than a number, and a missing one reads as "".
             */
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
            /**
             * Unlike the String fields, the benefits getter has no fallback: it returns null when
             * the list was never filled, so loop over it only after a null check.
             */
            private List<BenefitsBean> benefits;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getUser_id() {
                return user_id == null ? "" : user_id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public String getMonthly_salary() {
                return monthly_salary == null ? "" : monthly_salary;
            }

            public String getBenefit_ids() {
                return benefit_ids == null ? "" : benefit_ids;
            }

            public String getJob_id() {
                return job_id == null ? "" : job_id;
            }

            public String getJob() {
                return job == null ? "" : job;
            }

            public String getDescription() {
                return description == null ? "" : description;
            }

            public String getEducation_id() {
                return education_id == null ? "" : education_id;
            }

            public String getEducation() {
                return education == null ? "" : education;
            }

            public String getExperience_id() {
                return experience_id == null ? "" : experience_id;
            }

            public String getExperience() {
                return experience == null ? "" : experience;
            }

            public String getWorkplace_id() {
                return workplace_id == null ? "" : workplace_id;
            }

            public String getWorkplace() {
                return workplace == null ? "" : workplace;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public String getTab_ids() {
                return tab_ids == null ? "" : tab_ids;
            }

            public String getCreatetime() {
                return createtime == null ? "" : createtime;
            }

            public String getShop_name() {
                return shop_name == null ? "" : shop_name;
            }

            public String getShop_phone() {
                return shop_phone == null ? "" : shop_phone;
            }

            public String getShop_avatar() {
                return shop_avatar == null ? "" : shop_avatar;
            }

            public String getShop_credit() {
                return shop_credit == null ? "" : shop_credit;
            }

            public List<BenefitsBean> getBenefits() {
                return benefits;
            }

            /**
             * One benefit attached to the ad; like the outer getters, its getters turn null into
             * "".
             */
            public static class BenefitsBean {

                private String id;
                private String name;
                private String description;
                private String createtime;

                public String getId() {
                    return id == null ? "" : id;
                }

                public String getName() {
                    return name == null ? "" : name;
                }

                public String getDescription() {
                    return description == null ? "" : description;
                }

                public String getCreatetime() {
                    return createtime == null ? "" : createtime;
                }
            }
        }
    }
}
