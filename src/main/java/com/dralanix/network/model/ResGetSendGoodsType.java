/*
 * Wraps the list of goods types from a response. Each Goods entry holds a goods-type id, a
 * separate ID and a name, all reached through plain getters and setters. The list stays null until
 * it is set.
 */
package com.dralanix.network.model;

import java.util.List;

public class ResGetSendGoodsType {

    private List<Goods> goodsType;

    public List<Goods> getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(List<Goods> goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * name : string
     * ID : 0
     * goodsId : 0
     */

    public static class Goods {
        private int goodsId; // 货物类型id
        /**
         * goodsId and ID are distinct fields with separate setters, and nothing ties one to the
         * other.
         */
        private int ID; //ID

        public int getGoodsId() {
            return goodsId;
        }

        public int getID() {
            return ID;
        }

        public String getName() {
            return name;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * This field sits after the accessors but is an ordinary private field, like the two
         * declared above.
         */
        private String name; // 货物类型名
    }
}
