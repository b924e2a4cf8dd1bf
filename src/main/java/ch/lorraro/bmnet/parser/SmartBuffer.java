/*
 * Wraps a java.nio ByteBuffer with typed reads and writes for building and parsing messages. Every
 * call advances the same position, so a reader must call the getters in the same order and with
 * the same types that the writer used with the putters. Arrays and strings are written with a
 * four-byte length prefix ahead of their contents.
 */
package ch.lorraro.bmnet.parser;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * convenience - wrapping ByteBuffers
 *
 */
public class SmartBuffer {

    private ByteBuffer buffer;

    public SmartBuffer(int size) {
        buffer = ByteBuffer.allocate(size);
    }

    public SmartBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Any nonzero byte reads as true, while putBoolean writes only 0 or 1.
     */
    public boolean getBoolean() {
        if(buffer.get() != 0) return true;
        else return false;
    }

    public void putBoolean(boolean value) {
        buffer.put((byte)(value? 1 : 0));
    }

    public byte getByte() {
        return buffer.get();
    }

    public void putByte(byte b) {
        buffer.put(b);
    }
    
    /**
     * Keeps only the low eight bits, so 300 is stored as 44.
     */
    public void putByte(int i) {
        buffer.put((byte)i);
    }

    public int getInt() {
        return buffer.getInt();
    }

    public void putInt(int value) {
        buffer.putInt(value);
    }

    public short getShort() {
        return buffer.getShort();
    }

    public void putShort(short value) {
        buffer.putShort(value);
    }
    
    public void putShort(int value) {
        buffer.putShort((short)value);
    }

    public float getFloat() {
        return buffer.getFloat();
    }

    public void putFloat(float value) {
        buffer.putFloat(value);
    }

    public double getDouble() {
        return buffer.getDouble();
    }

    public void putDouble(double value) {
        buffer.putDouble(value);
    }

    /**
     * The length prefix is checked against the bytes left, so a corrupt or negative length throws
     * BufferUnderflowException before any array is allocated.
     */
    public byte[] getBytes() {
        int length = buffer.getInt();
        if (length < 0 || length > buffer.remaining())
            throw new BufferUnderflowException();
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    public void putBytes(byte[] bytes) {
        buffer.putInt(bytes.length);
        buffer.put(bytes);
    }

    public int[] getInts() {
        int length = buffer.getInt();
        // Each int takes four bytes, so the count may be at most remaining()/4; for example, 10
        // bytes left allow 2 ints.
        if (length < 0 || length > buffer.remaining() / 4)
            throw new BufferUnderflowException();
        int[] ret = new int[length];
        for (int i = 0; i < length; i++) {
            ret[i] = buffer.getInt();
        }
        return ret;
    }

    public void putInts(int[] array) {
        buffer.putInt(array.length);
        for (int i = 0; i < array.length; i++) {
            buffer.putInt(array[i]);
        }
    }

    /**
     * Uses the platform default charset, as putString does, so both ends need the same default.
     */
    public String getString() {
        byte[] bytes = getBytes();
        return new String(bytes);
    }

    public void putString(String str) {
        putBytes(str.getBytes());
    }
    
    public int position() {
        return buffer.position();
    }
    
    /**
     * Returns the whole backing array, including bytes past the current position; getLength tells
     * how many bytes have been written.
     */
    public byte[] array() {
        return buffer.array();
    }
    
    public void clear() {
        buffer.clear();
    }
    
    public int getLength() {
        return buffer.position();
    }
    
    public static SmartBuffer wrap(byte[] array) {
        return new SmartBuffer(ByteBuffer.wrap(array));
    }
}
