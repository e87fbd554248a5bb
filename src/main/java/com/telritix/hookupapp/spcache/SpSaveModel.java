/*
 * Bundles a generic value with an int save time and a long current time, exposed through plain
 * getters and setters. The full constructor fills all three fields; the no-argument one leaves
 * them at 0, null and 0 until the setters run.
 */
package com.telritix.hookupapp.spcache;

public class SpSaveModel<T> {
    private int saveTime;
    private T value;
    private long currentTime;
    public long getCurrentTime() {
        return currentTime;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public T getValue() {
        return value;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public SpSaveModel(int saveTime, T value, long currentTime) {
        this.saveTime = saveTime;
        this.value = value;
        this.currentTime = currentTime;
    }

    public SpSaveModel() {
    }
}
