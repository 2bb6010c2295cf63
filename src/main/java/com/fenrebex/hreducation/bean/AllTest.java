package com.fenrebex.hreducation.bean;

/**
 * One page of the test: type 0 single choice, 1 multiple choice, 2 true/false, 3 noun
 * explanation, 4 short answer; object is the question bean of that type.
 */
public class AllTest {
    private int type;
    private Object object;

    public AllTest(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
