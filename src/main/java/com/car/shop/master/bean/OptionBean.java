/*
 * Parses the choice lists for a job ad. Education, job, workplace and experience entries implement
 * IPickerViewData, so they can be fed straight to a picker, which shows each entry's name.
 * Benefits are not picker items and instead carry a device-only tick flag. Unlike most beans here,
 * the list getters return their fields as is.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The choices for a job ad: education, job, workplace, experience and benefits, each {id, name}.
 */
public class OptionBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<EducationBean> education;
        private List<JobBean> job;
        private List<WorkplaceBean> workplace;
        private List<ExperienceBean> experience;
        private List<BenefitBean> benefit;

        public List<EducationBean> getEducation() {
            // Returns null when the response lacks this list, as the other four list getters also
            // do, so check for null before passing the list to a picker or iterating.
            return education;
        }

        public List<JobBean> getJob() {
            return job;
        }

        public List<WorkplaceBean> getWorkplace() {
            return workplace;
        }

        public List<ExperienceBean> getExperience() {
            return experience;
        }

        public List<BenefitBean> getBenefit() {
            return benefit;
        }

        public static class EducationBean implements IPickerViewData {

            private String id;
            private String name;

            /**
             * Ids stay strings, and a missing one reads as "".
             */
            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            /**
             * Goes through getName, so an entry without a name shows as an empty string rather
             * than null.
             */
            @Override
            public String getPickerViewText() {
                return getName();
            }
        }

        public static class JobBean implements IPickerViewData {

            private String id;
            private String name;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            @Override
            public String getPickerViewText() {
                return getName();
            }
        }

        public static class WorkplaceBean implements IPickerViewData {

            private String id;
            private String name;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            @Override
            public String getPickerViewText() {
                return getName();
            }
        }

        public static class ExperienceBean implements IPickerViewData {

            private String id;
            private String name;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            @Override
            public String getPickerViewText() {
                return getName();
            }
        }

        /**
         * Not a picker item; selection is tracked per entry through check rather than by a single
         * index.
         */
        public static class BenefitBean {

            private String id;
            private String name;
            /**
             * Ticked in the benefit dialog, not part of the JSON.
             */
            private transient boolean check;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            /**
             * False on every parsed entry, because the field is transient and skipped by
             * serialization; a fresh response therefore clears all ticks.
             */
            public boolean isCheck() {
                return check;
            }

            /**
             * Stores the flag as given; nothing here limits how many benefits may be ticked.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
