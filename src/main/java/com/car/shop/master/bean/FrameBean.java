/*
 * Maps a vehicle identification lookup into a flat record of the decoded car's make, model and
 * technical data, all kept as strings. The payload sits in result, and each getter of ResultBean
 * turns a missing field into an empty string.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Answer of the VIN service: {status, msg, result}. result is null when the VIN is not decoded.
 * The screen reads only result (no code check).
 */
public class FrameBean extends BaseApiResult {

    private ResultBean result;

    /**
     * Null means nothing was decoded; once it is non-null, each getter below returns an empty
     * string for any field the service left out, so a partial decode shows blanks rather than
     * failing.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Every value stays as the text the service sent, for example fuel use or tire size, so no
     * unit conversion or number parsing happens here; a caller that needs numbers must parse them
     * and handle empty strings.
     */
    public static class ResultBean {

        private String vin;
        private String manufacturer;
        private String brand;
        private String cartype;
        private String name;
        private String yeartype;
        private String environmentalstandards;
        private String comfuelconsumption;
        private String engine;
        private String gearbox;
        private String drivemode;
        private String carbody;
        private String fronttiresize;
        private String reartiresize;

        public String getVin() {
            return vin == null ? "" : vin;
        }

        public String getManufacturer() {
            return manufacturer == null ? "" : manufacturer;
        }

        public String getBrand() {
            return brand == null ? "" : brand;
        }

        public String getCartype() {
            return cartype == null ? "" : cartype;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getYeartype() {
            return yeartype == null ? "" : yeartype;
        }

        public String getEnvironmentalstandards() {
            return environmentalstandards == null ? "" : environmentalstandards;
        }

        public String getComfuelconsumption() {
            return comfuelconsumption == null ? "" : comfuelconsumption;
        }

        public String getEngine() {
            return engine == null ? "" : engine;
        }

        public String getGearbox() {
            return gearbox == null ? "" : gearbox;
        }

        public String getDrivemode() {
            return drivemode == null ? "" : drivemode;
        }

        public String getCarbody() {
            return carbody == null ? "" : carbody;
        }

        public String getFronttiresize() {
            return fronttiresize == null ? "" : fronttiresize;
        }

        public String getReartiresize() {
            return reartiresize == null ? "" : reartiresize;
        }
    }
}
