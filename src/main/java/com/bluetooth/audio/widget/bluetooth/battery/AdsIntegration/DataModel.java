/*
 * Holds the shape of one remote app-config entry as DataModel.Data, which the database client
 * fills by reflection from a snapshot child. @Keep on both classes preserves the class and member
 * names this mapping relies on when code shrinking runs.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DataModel implements Serializable {

    @Keep
    public static class Data implements Serializable {
        public String appName;
        public boolean isShowBanner, isShowInterstitial, isShowNative;
        /**
         * SplashActivity reads this as the interstitial cap, where 0 means no cap.
         */
        public int interstitialCount;
        public int dataId;
        /**
         * Stored install total; on first launch, ConfigValueListener writes back this value plus
         * one.
         */
        public int installCount;

        /**
         * The empty constructor is needed so that child.getValue(Data.class) can create an
         * instance before filling its fields.
         */
        public Data() {
        }

        /**
         * Argument order differs from field order: isShowInterstitial comes before isShowBanner,
         * so callers must pass them in that order.
         */
        public Data(int dataId, String appName, boolean isShowInterstitial, boolean isShowBanner, boolean isShowNative, int interstitialCount, int installCount) {
            this.dataId = dataId;
            this.appName = appName;
            this.isShowInterstitial = isShowInterstitial;
            this.isShowBanner = isShowBanner;
            this.isShowNative = isShowNative;
            this.interstitialCount = interstitialCount;
            this.installCount = installCount;
        }


        public String getAppName() {
            return appName;
        }

        public int getDataId() {
            return dataId;
        }

        public void setDataId(int dataId) {
            this.dataId = dataId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public boolean isShowBanner() {
            return isShowBanner;
        }

        public void setShowBanner(boolean showBanner) {
            isShowBanner = showBanner;
        }

        public boolean isShowInterstitial() {
            return isShowInterstitial;
        }

        public void setShowInterstitial(boolean showInterstitial) {
            isShowInterstitial = showInterstitial;
        }

        public boolean isShowNative() {
            return isShowNative;
        }

        public void setShowNative(boolean showNative) {
            isShowNative = showNative;
        }

        public int getInterstitialCount() {
            return interstitialCount;
        }

        public void setInterstitialCount(int interstitialCount) {
            this.interstitialCount = interstitialCount;
        }

        public int getInstallCount() {
            return installCount;
        }

        public void setInstallCount(int installCount) {
            this.installCount = installCount;
        }
    }

}
