package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Little-endian readers for the particle files (.do), which store their numbers in the opposite
 * byte order to the one DataInputStream reads.
 */
public class CGDIS
{
    public static int readInt(DataInputStream dis) throws IOException
    {
        // DataInputStream reads big-endian; reversing the four bytes gives the file's
        // little-endian value.
        return Integer.reverseBytes(dis.readInt());
    }

    public static float readFloat(DataInputStream dis) throws IOException
    {
        return Float.intBitsToFloat(readInt(dis));
    }

    /**
     * A string is a little-endian int byte count followed by that many one-byte characters.
     */
    public static String readString(DataInputStream dis) throws IOException
    {
        // A count of 0 gives an empty string; a negative count makes the array allocation throw.
        byte[] arr = new byte[readInt(dis)];
        dis.readFully(arr);
        // ISO-8859-1 maps each byte to the char of the same value, one for one.
        return new String(arr, "ISO-8859-1");
    }
}
