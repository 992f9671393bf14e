package com.quavotia.guigui.component.utils;

import android.location.Address;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressUtils {
    /**
     * 返回包含经纬度及指定序号地址片段的字符串，序号越界时返回空字符串
     */
    public static String formatAddressLine(Address address, int numberSlice) {
        // Indexes follow getAddressParts, whose length varies with the address, so the same
        // numberSlice can name different pieces. It must not be negative.
        List<String> parts = getAddressParts(address);
        if (parts.size() <= numberSlice) {
            return "";
        }
        // Coordinates print as Double's default text. Address throws if latitude or longitude was
        // never set.
        return String.format("longitude:%s,latitude:%s,address:%s", address.getLongitude(), address.getLatitude(), parts.get(numberSlice));
    }

    /**
     * 拼接省份与城市。
     *
     * @param country         国家名称（未使用）
     * @param adminArea       省份名称（如 "甘肃省"）
     * @param subAdminArea    城市名称（如 "平凉市"）
     * @return 省份与城市不同时返回拼接后的字符串，否则返回 null
     */
    private static String joinPartsIfDistinct(
            String country,
            String adminArea,
            String subAdminArea
    ) {
        String lastPart = selectLast(country, adminArea, subAdminArea);

        // TextUtils.equals is null-safe. Example: "甘肃省","平凉市" gives "甘肃省平凉市"; a municipality such
        // as "北京市","北京市" gives null.
        if (!TextUtils.equals(adminArea, subAdminArea)) {
            // 省份与城市不同 -> 拼接为 "省+市"
            return String.format("%s%s", adminArea == null ? "" : adminArea, subAdminArea == null ? "" : subAdminArea);
        } else {
            if (!TextUtils.isEmpty(adminArea) && TextUtils.isEmpty(subAdminArea)) {
                return adminArea;
            }
            return null;
        }
    }

    /**
     * 以 firstPart 为前缀，组合 adminArea 和 subAdminArea 成为地址字符串。
     * 用于生成“国家+省/市”、“国家+省/直辖市”等格式的组合地址。
     *
     * @param firstPart    国家或其他顶级区域名称
     * @param adminArea    一级行政区（如省/市）
     * @param subAdminArea 二级行政区（如市，可为空）
     * @return 拼接后的字符串，如 "中国湖南省长沙市"，若 firstPart 为空则返回 null
     */
    private static String composeWithPrefix(
            String firstPart,
            String adminArea,
            String subAdminArea
    ) {
        String mainArea = joinPartsIfDistinct(firstPart, adminArea, subAdminArea);
        // Example: 中国/湖南省/长沙市 gives "中国湖南省长沙市"; 中国/北京市/北京市 falls back to country plus city,
        // "中国北京市".
        if (!TextUtils.isEmpty(firstPart)) {
            if (mainArea != null) {
                return String.format("%s%s", firstPart, mainArea);
            } else {
                String lastPart = selectLast(firstPart, adminArea, subAdminArea);
                return String.format("%s%s", firstPart, lastPart);
            }
        }
        return null;
    }

    /**
     * 当城市名与 selectLast 的结果不同且非空时返回城市名。
     * selectLast 返回的正是城市名本身，因此结果总为 null。
     *
     * @param firstPart    国家名称
     * @param adminArea    省（或自治区/直辖市）名称，如 "北京市"
     * @param subAdminArea 城市名称
     * @return 满足条件时返回 subAdminArea，否则 null
     */
    private static String pickSecondIfDistinct(
            String firstPart,
            String adminArea,
            String subAdminArea
    ) {
        String lastPart = selectLast(firstPart, adminArea, subAdminArea);
        // 城市名与 lastPart 不同且城市名不为空
        if (!TextUtils.equals(subAdminArea, lastPart) && subAdminArea != null) {
            return subAdminArea;
        }
        return null;
    }

    /**
     * 返回省份名称：仅当其与省市拼接结果、城市名都不相同且非空时。
     * 直辖市（如北京市、上海市等）的 adminArea 与 subAdminArea 相同时，返回 null。
     *
     * @param firstPart    国家或地区前缀（如 "中国"）
     * @param adminArea    行政区（常为省级或直辖市，如 "北京市" 或 "广东省"）
     * @param subAdminArea 城市名称
     * @return 满足条件时返回 adminArea，否则返回 null
     */
    private static String pickFirstIfDistinct(
            String firstPart,
            String adminArea,
            String subAdminArea
    ) {
        // For 中国/甘肃省/平凉市 this yields "甘肃省"; when province and city are equal it yields null.
        String mainArea = joinPartsIfDistinct(firstPart, adminArea, subAdminArea);
        String lastPart = selectLast(firstPart, adminArea, subAdminArea);
        // 如果拼接体与第二部分不相同、第三部分不与第二部分相同、第二部分不为空
        if (!TextUtils.equals(mainArea, adminArea) && !TextUtils.equals(subAdminArea, adminArea) && adminArea != null) {
            return adminArea;
        }
        return null;
    }

    /**
     * 返回 firstPart：仅当其非空且与带前缀的组合地址不同时。
     *
     * @param firstPart    顶级区域前缀（如国家，"中国"）
     * @param adminArea    行政区（省/直辖市，如 "北京市"）
     * @param subAdminArea 城市名称
     * @return 满足条件时返回 firstPart，否则返回 null
     */
    private static String pickFirstIfChanged(
            String firstPart,
            String adminArea,
            String subAdminArea
    ) {
        // The composition always starts with firstPart, so it equals firstPart only when nothing
        // was appended.
        String separatedAddress = composeWithPrefix(firstPart, adminArea, subAdminArea);
        // 如果拼接体和firstPart不相等且firstPart不为空
        if (TextUtils.equals(separatedAddress, firstPart) || firstPart == null) {
            return null;
        }
        return firstPart;
    }

    /**
     * 生成可用于展示的多级地址片段列表。
     *
     * @param address 原始 Address 对象
     * @return 依次由城市名及各组合结果中的非空者组成的列表
     */
    public static List<String> getAddressParts(Address address) {
        String firstPart = address.getCountryName();
        String adminArea = address.getAdminArea();
        String subAdminArea = address.getLocality();

        // selectLast returns subAdminArea, the locality.
        String lastPart = selectLast(firstPart, adminArea, subAdminArea);

        String mainArea = joinPartsIfDistinct(firstPart, adminArea, subAdminArea);
        String separatedAddress = composeWithPrefix(firstPart, adminArea, subAdminArea);

        String alternative1 = pickSecondIfDistinct(firstPart, adminArea, subAdminArea);
        String alternative2 = pickFirstIfDistinct(firstPart, adminArea, subAdminArea);
        String alternative3 = pickFirstIfChanged(firstPart, adminArea, subAdminArea);

        // Order is city, province+city, country+province+city, then the single-level fallbacks.
        // 中国/甘肃省/平凉市 gives [平凉市, 甘肃省平凉市, 中国甘肃省平凉市, 甘肃省, 中国], and 中国/北京市/北京市 gives [北京市, 中国北京市,
        // 中国]. Nulls are dropped, so positions shift.
        List<String> parts = new ArrayList<>();
        if (lastPart != null) {
            parts.add(lastPart);
        }
        if (mainArea != null) {
            parts.add(mainArea);
        }
        if (separatedAddress != null) {
            parts.add(separatedAddress);
        }
        if (alternative1 != null) {
            parts.add(alternative1);
        }
        if (alternative2 != null) {
            parts.add(alternative2);
        }
        if (alternative3 != null) {
            parts.add(alternative3);
        }

        return parts;
    }


    /**
     * 返回最后一个地址字段。
     *
     * @param fields 地址字段
     * @return 最后一个地址字段
     */
    private static String selectLast(String... fields) {
        return fields[fields.length - 1];
    }
}
