package com.qq.reader.common.bean;

import java.util.List;

/**
 * The monthly VIP page of the user, as the server sends it (read with Gson): the user's VIP state
 * and contract, the pay levels, the page's entries (icons), the VIP gifts and the monthly books.
 */
public class BookMonthlyVipBean {
    private String userName;
    private String iconUrl;
    /** 2: a monthly VIP. */
    private int monthStatus;
    /** 1, 2 or 3: the user's account VIP is open. */
    private int heytapVipStatus;
    /** When the VIP ends, in seconds. */
    private long vipEndTime;
    /** Coins (in hundredths) the VIP has saved the user. */
    private int saveCoin;
    /** The user's coin balance. */
    private int allBalance;
    /** 1: an auto-renew contract is running. */
    private int contractStatus;
    private boolean contractType;
    private int areaId;
    private String adWords;
    private String buttonText;
    private String explain;
    private List<PayLevelBean> payLevel;
    private List<Icon> icons;
    private List<Gift> gifts;
    private List<MonthBookListBean> monthBookList;

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMonthStatus() {
        return monthStatus;
    }

    public int getHeytapVipStatus() {
        return heytapVipStatus;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public int getSaveCoin() {
        return saveCoin;
    }

    public int getAllBalance() {
        return allBalance;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public boolean isContractType() {
        return contractType;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAdWords() {
        return adWords;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getExplain() {
        return explain;
    }

    public List<PayLevelBean> getPayLevel() {
        return payLevel;
    }

    public List<Icon> getIcons() {
        return icons;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<MonthBookListBean> getMonthBookList() {
        return monthBookList;
    }

    /** One pay level: months (or days) for a price in coins (ywAmount) and in money. */
    public static class PayLevelBean {
        private int gearId;
        private int month;
        private int days;
        /** 1: renews itself every month. */
        private int autoDeduct;
        /** Percent of the price paid, 0 or 100 for none. */
        private int discount;
        private String amount;
        private String ywAmount;
        private double showprice;
        private String activityText;
        private boolean selected;

        public int getGearId() {
            return gearId;
        }

        public int getMonth() {
            return month;
        }

        public int getDays() {
            return days;
        }

        public int getAutoDeduct() {
            return autoDeduct;
        }

        public int getDiscount() {
            return discount;
        }

        public String getAmount() {
            return amount;
        }

        public String getYwAmount() {
            return ywAmount;
        }

        public double getShowprice() {
            return showprice;
        }

        public String getActivityText() {
            return activityText;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** An entry of the page: its name, its image and where it leads. */
    public static class Icon {
        private String iconName;
        private String iconImage;
        private String iconurl;

        public String getIconName() {
            return iconName;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getIconurl() {
            return iconurl;
        }
    }

    /** A VIP gift: type 1 red packet, 2 the daily book ticket (status 1: taken today). */
    public static class Gift {
        private int type;
        private int count;
        private String giftText;
        private int status;

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public String getGiftText() {
            return giftText;
        }

        public int getStatus() {
            return status;
        }
    }

    /** A book free for monthly VIPs. */
    public static class MonthBookListBean {
        private String bookid;
        private String bookName;
        private int price;
        private String score;

        public String getBookid() {
            return bookid;
        }

        public String getBookName() {
            return bookName;
        }

        public int getPrice() {
            return price;
        }

        public String getScore() {
            return score;
        }
    }
}
