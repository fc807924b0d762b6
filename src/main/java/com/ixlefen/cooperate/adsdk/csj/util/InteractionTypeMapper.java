/*
 * Turns the SDK's integer interaction type into the string code used in reports.
 */
package com.ixlefen.cooperate.adsdk.csj.util;

public class InteractionTypeMapper {
    public static String mapInteractionType(int interactionType){
        String type = "1";
        // 将SDK的互动类型转换为上报使用的类型编码
        switch (interactionType){
            case 4:
                type = "2";
                break;
            case 2:
                type = "3";
                break;
            case 3:
                type = "4";
                break;
            default:
                type = "1";
                break;
        }
        return type;
    }
}
