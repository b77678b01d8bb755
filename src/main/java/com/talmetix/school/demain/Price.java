/*
 * Carries a list of price rows with a status flag and a message. Each row is a DataEntity made of
 * string ID and name pairs, plus fchrdate and flotPrice. All members are plain field accessors
 * with no checks or conversions. DataEntity is an inner, non-static class, so rows are built
 * through an enclosing Price instance.
 */
package com.talmetix.school.demain;

import java.util.List;

public class Price {

    /**
     * Null until setData runs; the list passed in is kept by reference, not copied.
     */
    private List<DataEntity> Data;
    private int Flag;
    private String Msg;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> data) {
        Data = data;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public class DataEntity {

        /**
         * Each ID field here is paired with a name field, but nothing ties them together, so
         * updating one does not update its partner.
         */
        private String fchrRegComeLocID;
        private String fchrLocation;

        private String fchrTrainPriceID;
        private String fchrTrainPriceName;

        private String fintNativeID;
        private String fchrNativeName;


        /**
         * Stored as free text with no format enforced.
         */
        private String fchrdate;
        /**
         * A String despite the name, so any arithmetic needs parsing first, and a null or
         * non-numeric value would fail there rather than here.
         */
        private String flotPrice;

        private String fchrCerTypeID;
        private String fchrCerTypeName;

        public String getFchrdate() {
            return fchrdate;
        }

        public void setFchrdate(String fchrdate) {
            this.fchrdate = fchrdate;
        }

        public String getFchrRegComeLocID() {
            return fchrRegComeLocID;
        }

        public void setFchrRegComeLocID(String fchrRegComeLocID) {
            this.fchrRegComeLocID = fchrRegComeLocID;
        }

        public String getFchrLocation() {
            return fchrLocation;
        }

        public void setFchrLocation(String fchrLocation) {
            this.fchrLocation = fchrLocation;
        }

        public String getFintNativeID() {
            return fintNativeID;
        }

        public void setFintNativeID(String fintNativeID) {
            this.fintNativeID = fintNativeID;
        }

        public String getFchrNativeName() {
            return fchrNativeName;
        }

        public void setFchrNativeName(String fchrNativeName) {
            this.fchrNativeName = fchrNativeName;
        }

        public String getFchrTrainPriceID() {
            return fchrTrainPriceID;
        }

        public void setFchrTrainPriceID(String fchrTrainPriceID) {
            this.fchrTrainPriceID = fchrTrainPriceID;
        }

        public String getFchrTrainPriceName() {
            return fchrTrainPriceName;
        }

        public void setFchrTrainPriceName(String fchrTrainPriceName) {
            this.fchrTrainPriceName = fchrTrainPriceName;
        }

        public String getFlotPrice() {
            return flotPrice;
        }

        public void setFlotPrice(String flotPrice) {
            this.flotPrice = flotPrice;
        }

        public String getFchrCerTypeID() {
            return fchrCerTypeID;
        }

        public void setFchrCerTypeID(String fchrCerTypeID) {
            this.fchrCerTypeID = fchrCerTypeID;
        }

        public String getFchrCerTypeName() {
            return fchrCerTypeName;
        }

        public void setFchrCerTypeName(String fchrCerTypeName) {
            this.fchrCerTypeName = fchrCerTypeName;
        }
    }
}
