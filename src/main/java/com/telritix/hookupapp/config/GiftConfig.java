/*
 * Maps integer gift types 1 to 5 to a value and a display name, using three enums lined up by hand
 * in a static initializer. Lookups go through two private static HashMaps that only that
 * initializer fills, once, when the class loads.
 */
package com.telritix.hookupapp.config;

import java.util.HashMap;
import java.util.Map;

public class GiftConfig {
	/**
	 * Declared before the static block, so both maps exist by the time it runs.
	 */
	private static Map<Integer, Integer> mGift     = new HashMap<>();
	private static Map<Integer, String>  mGiftName = new HashMap<>();

    static {
        // Pairs the enums by position: type 1 gets 1888 and Castle, and type 5 gets 10 and
        // Lollipop. A new gift needs a constant in each enum and a put into both maps.
        mGift.put(Type.Gift1.getType(), Value.Value1.getValue());
        mGift.put(Type.Gift2.getType(), Value.Value2.getValue());
        mGift.put(Type.Gift3.getType(), Value.Value3.getValue());
        mGift.put(Type.Gift4.getType(), Value.Value4.getValue());
        mGift.put(Type.Gift5.getType(), Value.Value5.getValue());

        mGiftName.put(Type.Gift1.getType(), Name.Name1.getName());
        mGiftName.put(Type.Gift2.getType(), Name.Name2.getName());
        mGiftName.put(Type.Gift3.getType(), Name.Name3.getName());
        mGiftName.put(Type.Gift4.getType(), Name.Name4.getName());
        mGiftName.put(Type.Gift5.getType(), Name.Name5.getName());
    }

    public static int getGiftValue(int type) {
        Integer value = mGift.get(type);
        // An unknown type yields 0 instead of unboxing null. For example, 3 gives 99 and 6 gives
        // 0.
        if (value == null) return 0;
        else return value;
    }

    /**
     * Returns null for any type without an entry.
     */
    public static String getGiftName(int type) {
        return mGiftName.get(type);
    }

    public enum Type {
        Gift1(1),
        Gift2(2),
        Gift3(3),
        Gift4(4),
        Gift5(5);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getType() {
            return value;
        }
    }

    public enum Value {
        Value1(1888),
        Value2(888),
        Value3(99),
        Value4(30),
        Value5(10);

        private int value;

        Value(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Name {
        Name1("Castle"),//城堡
        Name2("Private plane"),//私人飞机
        Name3("Lamborghini"),//兰博基尼
        Name4("Chocolate"),//巧克力
        Name5("Lollipop");//棒棒糖

        private String name;

        Name(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }


}
