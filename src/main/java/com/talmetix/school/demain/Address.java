/*
 * Holds one response made of a list of records plus an int Flag and a String Msg, filled through
 * setters and read through getters with no checks. Each record is a DataEntity, a non-static inner
 * class whose many String fields each have a plain getter and setter; nothing is parsed, converted
 * or validated. Data, Flag and Msg live on the Address, while every record field lives on its own
 * DataEntity, so records share no state with one another.
 */
package com.talmetix.school.demain;

import java.util.List;

public class Address {
    /**
     * Null until setData runs; getData hands back this same list reference, so a caller that
     * changes the list changes what this object holds.
     */
    private List<DataEntity> Data;
    /**
     * An int, so it reads 0 when never set, and an unset Flag cannot be told apart from a Flag of
     * 0.
     */
    private int Flag;
    /**
     * Null until setMsg runs.
     */
    private String Msg;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public int getFlag() {
        return Flag;
    }

    public String getMsg() {
        return Msg;
    }

    /**
     * Non-static, so every DataEntity needs an enclosing Address instance, created as outer.new
     * DataEntity(), and keeps a hidden reference to it.
     */
    public class DataEntity {

        /**
         * Every field in this class is a String; setters store whatever they get, null or empty
         * included, and getters return it unchanged.
         */
        private String fchrNo;
        private String fchrPersonName;
        private String fchrIntro;
        private String fchrFilePath;
        /**
         * fchrFilePath and fchrFilePath2 are stored independently; nothing here links one to the
         * other.
         */
        private String fchrFilePath2;
        private String fchrMobile;
        private String fchrTel;
        private String fchrAddress;
        private String fchrEmployee;
        private String fchrEmployeeName;
        private String fdtmLogin;
        /**
         * fchrDepartmentName, fchrDepartmentID and fchrDepartment below are three unrelated fields
         * as far as this class goes; setting one leaves the others as they were.
         */
        private String fchrDepartmentName;
        private String fchrDepartmentID;
        /**
         * The type id and type name are set separately, so nothing keeps them in step.
         */
        private String fchrAddressBookTypeID;
        private String fchrAddressBookTypeName;
        private String fchrUnitName;
        /**
         * fchrMobile1 is its own field with its own accessors, not derived from fchrMobile.
         */
        private String fchrMobile1;
        private String fchrJobResponsibilities;
        private String fchrFenji;
        private String fchrPost;
        private String fchrDepartment;
        /**
         * Typed String like the rest, so turning fintSmoke or finttake into a number is left to
         * callers.
         */
        private String fintSmoke;
        private String finttake;
        /**
         * Kept as raw text: no date parsing or format check happens here.
         */
        private String fdtmComeDate;
        private String  fchrEmployeeLevelName;
        /**
         * Separate from fchrReleaseTime below; each has its own accessors, and setting one never
         * touches the other.
         */
        private String fdtmReleaseTime;
        private String fchrTitle;
        private String fchrReleaseTime;

        /**
         * These accessors sit above the field they use; Java allows this because field scope
         * covers the whole class body.
         */
        public String getFchrPhoto() {
            return fchrPhoto;
        }

        public void setFchrPhoto(String fchrPhoto) {
            this.fchrPhoto = fchrPhoto;
        }

        private String fchrPhoto;

        public String getFchrEmployeeLevelName() {
            return fchrEmployeeLevelName;
        }

        public void setFchrEmployeeLevelName(String fchrEmployeeLevelName) {
            this.fchrEmployeeLevelName = fchrEmployeeLevelName;
        }

        /**
         * fchrWeight and fchrWeightStandard are two independent fields with separate accessors.
         */
        private String fchrWeight;

        public String getFchrWeightStandard() {
            return fchrWeightStandard;
        }

        public void setFchrWeightStandard(String fchrWeightStandard) {
            this.fchrWeightStandard = fchrWeightStandard;
        }

        private String fchrWeightStandard;

        public String getFchrLevelDesc() {
            return fchrLevelDesc;
        }

        public void setFchrLevelDesc(String fchrLevelDesc) {
            this.fchrLevelDesc = fchrLevelDesc;
        }

        private String fchrLevelDesc;



        public String getFchrAddress() {
            return fchrAddress;
        }

        public void setFchrAddress(String fchrAddress) {
            this.fchrAddress = fchrAddress;
        }


        /**
         * fchrMobilePhone is a third phone-like field, distinct from fchrMobile and fchrMobile1;
         * each keeps its own value.
         */
        public String getFchrMobilePhone() {
            return fchrMobilePhone;
        }

        public void setFchrMobilePhone(String fchrMobilePhone) {
            this.fchrMobilePhone = fchrMobilePhone;
        }

        private String  fchrMobilePhone;

        public String getFchrWeight() {
            return fchrWeight;
        }

        public void setFchrWeight(String fchrWeight) {
            this.fchrWeight = fchrWeight;
        }

        public String getFintSmoke() {
            return fintSmoke;
        }

        public void setFintSmoke(String fintSmoke) {
            this.fintSmoke = fintSmoke;
        }

        public String getFdtmComeDate() {
            return fdtmComeDate;
        }

        public void setFdtmComeDate(String fdtmComeDate) {
            this.fdtmComeDate = fdtmComeDate;
        }

     public String getFdtmReleaseTime() {
            return fdtmReleaseTime;
        }

        public void setFdtmReleaseTime(String fdtmReleaseTime) {
            this.fdtmReleaseTime = fdtmReleaseTime;
        }

    /**
     * The indentation drops from here on, but these members still belong to DataEntity, whose body
     * closes just before the outer class does.
     */
    public String getFchrNo() {
        return fchrNo;
    }

    public void setFchrNo(String fchrNo) {
        this.fchrNo = fchrNo;
    }



    public String getFchrIntro() {
        return fchrIntro;
    }

    public void setFchrIntro(String fchrIntro) {
        this.fchrIntro = fchrIntro;
    }

    public String getFchrFilePath() {
        return fchrFilePath;
    }

    public void setFchrFilePath(String fchrFilePath) {
        this.fchrFilePath = fchrFilePath;
    }

    public String getFchrFilePath2() {
        return fchrFilePath2;
    }

    public void setFchrFilePath2(String fchrFilePath2) {
        this.fchrFilePath2 = fchrFilePath2;
    }

    /**
     * Declared mid-class, yet these are ordinary DataEntity instance fields like those at the top.
     */
    private String fchrPickupPeople ; //接车人
    private String fdtmPickupDate ;   //车入库时间
    private String fchrGoodsName ;    //车牌号码
    private String fchrPlace;
    private String fchrPickupPeoplePhone;

    public String getFchrPickupPeoplePhone() {
        return fchrPickupPeoplePhone;
    }

    public void setFchrPickupPeoplePhone(String fchrPickupPeoplePhone) {
        this.fchrPickupPeoplePhone = fchrPickupPeoplePhone;
    }

    public String getFchrPlace() {
        return fchrPlace;
    }

    public void setFchrPlace(String fchrPlace) {
        this.fchrPlace = fchrPlace;
    }

    public String getFchrPickupPeople() {
        return fchrPickupPeople;
    }

    public void setFchrPickupPeople(String fchrPickupPeople) {
        this.fchrPickupPeople = fchrPickupPeople;
    }

    public String getFdtmPickupDate() {
        return fdtmPickupDate;
    }

    public void setFdtmPickupDate(String fdtmPickupDate) {
        this.fdtmPickupDate = fdtmPickupDate;
    }

    public String getFchrGoodsName() {
        return fchrGoodsName;
    }

    public void setFchrGoodsName(String fchrGoodsName) {
        this.fchrGoodsName = fchrGoodsName;
    }

    /**
     * Declared between unrelated accessors; its getter and setter follow further down.
     */
    private String fchrRecruitID;

    public String getFinttake() {
        return finttake;
    }

    public void setFinttake(String finttake) {
        this.finttake = finttake;
    }

    public String getFchrRecruitID() {
        return fchrRecruitID;
    }

    public void setFchrRecruitID(String fchrRecruitID) {
        this.fchrRecruitID = fchrRecruitID;
    }

    public String getFchrTitle() {
        return fchrTitle;
    }

    public void setFchrTitle(String fchrTitle) {
        this.fchrTitle = fchrTitle;
    }

    public String getFchrPost() {
        return fchrPost;
    }

    public void setFchrPost(String fchrPost) {
        this.fchrPost = fchrPost;
    }

    public String getFchrDepartment() {
        return fchrDepartment;
    }

    public void setFchrDepartment(String fchrDepartment) {
        this.fchrDepartment = fchrDepartment;
    }

    public String getFchrReleaseTime() {
        return fchrReleaseTime;
    }

    public void setFchrReleaseTime(String fchrReleaseTime) {
        this.fchrReleaseTime = fchrReleaseTime;
    }

    public String getFchrJobResponsibilities() {
        return fchrJobResponsibilities;
    }

    public void setFchrJobResponsibilities(String fchrJobResponsibilities) {
        this.fchrJobResponsibilities = fchrJobResponsibilities;
    }

    public String getFchrFenji() {
        return fchrFenji;
    }

    public void setFchrFenji(String fchrFenji) {
        this.fchrFenji = fchrFenji;
    }

    public String getFchrMobile1() {
        return fchrMobile1;
    }

    public void setFchrMobile1(String fchrMobile1) {
        this.fchrMobile1 = fchrMobile1;
    }

    public String getFchrAddressBookTypeID() {
        return fchrAddressBookTypeID;
    }

    public void setFchrAddressBookTypeID(String fchrAddressBookTypeID) {
        this.fchrAddressBookTypeID = fchrAddressBookTypeID;
    }

    public String getFchrAddressBookTypeName() {
        return fchrAddressBookTypeName;
    }

    public void setFchrAddressBookTypeName(String fchrAddressBookTypeName) {
        this.fchrAddressBookTypeName = fchrAddressBookTypeName;
    }

    /**
     * The setters for fchrEmployee, fchrDepartmentName, fdtmLogin, fchrEmployeeName and
     * fchrDepartmentID are grouped here, and their matching getters come at the end of DataEntity.
     */
    public void setFchrEmployee(String fchrEmployee) {
        this.fchrEmployee = fchrEmployee;
    }

    public void setFchrDepartmentName(String fchrDepartmentName) {
        this.fchrDepartmentName = fchrDepartmentName;
    }

    public void setFdtmLogin(String fdtmLogin) {
        this.fdtmLogin = fdtmLogin;
    }

    public void setFchrEmployeeName(String fchrEmployeeName) {
        this.fchrEmployeeName = fchrEmployeeName;
    }

    public void setFchrDepartmentID(String fchrDepartmentID) {
        this.fchrDepartmentID = fchrDepartmentID;
    }

    public String getFchrPersonName() {
        return fchrPersonName;
    }

    public void setFchrPersonName(String fchrPersonName) {
        this.fchrPersonName = fchrPersonName;
    }

    public String getFchrUnitName() {
        return fchrUnitName;
    }

    public void setFchrUnitName(String fchrUnitName) {
        this.fchrUnitName = fchrUnitName;
    }

    public String getFchrMobile() {
        return fchrMobile;
    }

    public void setFchrMobile(String fchrMobile) {
        this.fchrMobile = fchrMobile;
    }

    public String getFchrTel() {
        return fchrTel;
    }

    public void setFchrTel(String fchrTel) {
        this.fchrTel = fchrTel;
    }

    /**
     * Getter half of the setters grouped earlier; a value set there comes back here unchanged, and
     * null if never set.
     */
    public String getFchrEmployee() {
        return fchrEmployee;
    }

    public String getFchrDepartmentName() {
        return fchrDepartmentName;
    }

    public String getFdtmLogin() {
        return fdtmLogin;
    }

    public String getFchrEmployeeName() {
        return fchrEmployeeName;
    }

    public String getFchrDepartmentID() {
        return fchrDepartmentID;
    }
    }
}
