/*
 * Sends a byte array to the terminal as a series of packets, each carrying at most 1024 bytes of
 * the data and a CRC-32 computed over that chunk alone. The first packet also carries a
 * start-marker header field and a field with the total length. currentChunk is the shared state
 * that decides which fields buildHeader and buildData add and which slice fillData copies. A
 * caller fills the current chunk, then calls createNextChunk, which advances the index and calls
 * the inherited recreate for as long as hasMoreBytes stays true.
 */
package de.evlabex.accept.extension.thyron.packet;

import de.evlabex.accept.extension.thyron.EPOSPacket;
import de.evlabex.accept.extension.thyron.PacketType;
import de.evlabex.accept.extension.thyron.fields.ByteArrayField;
import de.evlabex.accept.extension.thyron.fields.FieldConstant;
import de.evlabex.accept.extension.thyron.fields.RawField;
import de.evlabex.accept.extension.thyron.fields.RawLongField;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class EPOS_FileContent_62 extends EPOSPacket {
    /**
     * The last chunk is shorter when the length is not a multiple of this size. fillData and
     * hasMoreBytes both derive offsets from it.
     */
    public static final int CHUNK_SIZE = 1024;
    public static final int TAG_FILECONTENT_LENGTH = 62000;
    public static final int TAG_FILECONTENT_CHUNK = 62001;
    public static final int TAG_FILECONTENT_CRC = 62002;
    private final int fileSize;
    final byte[] fileData;
    /**
     * Zero-based index of the chunk this packet holds. Only chunk 0 gets the start marker and the
     * length field.
     */
    private int currentChunk = 0;

    public EPOS_FileContent_62(byte [] fileData)
    {
        super(PacketType.EPOS_FleContent,62L,false);
        this.fileData = fileData;
        this.fileSize = fileData.length;
    }

    @Override
    public void buildData() {
        if(currentChunk == 0)
        {
            // The length goes only into the first packet. The following packets carry just the
            // chunk and its CRC.
            addField(new RawLongField(TAG_FILECONTENT_LENGTH,4));
        }
        addField(new ByteArrayField(TAG_FILECONTENT_CHUNK,-1));
    }

    public boolean hasMoreBytes()
    {
        // True while the chunk's start offset is within the file. For 2500 bytes, chunks 0 to 2
        // qualify (offsets 0, 1024 and 2048), and chunk 3 would start at 3072. For exactly 2048
        // bytes, chunk 2 would start at the end, so there are two chunks.
        return currentChunk*CHUNK_SIZE < fileSize;
    }


    @Override
    protected void buildHeader() {
        if(currentChunk == 0)
        {
            addField(new RawField(1000,false).setValue(FieldConstant.getValue(FieldConstant.STX)));
        }
    }

    @Override
    protected void buildFooter() {
        addField(new RawLongField(TAG_FILECONTENT_CRC,4));
    }

    public boolean createNextChunk()
    {
        // The index is advanced before the check. After the last chunk it therefore stays one past
        // the end, and the method returns false without calling recreate.
        currentChunk++;
        if(hasMoreBytes())
        {
            recreate();
            return true;
        }
        return false;
    }

    public int getCurrentChunk()
    {
        return currentChunk;
    }

    public void fillData()
    {
        if(currentChunk == 0)
        {
            // This tag exists only in chunk 0, as added by buildData, so it is set only then.
            setValue(TAG_FILECONTENT_LENGTH,(long) fileData.length);
        }
        int from = currentChunk*CHUNK_SIZE;
        int size = CHUNK_SIZE;
        // For 2500 bytes and chunk 2, from is 2048 and 452 bytes remain, which is below 1024, so
        // size becomes 452.
        if(fileData.length - from < CHUNK_SIZE)
        {
            size = fileData.length - from;
        }
        byte[] buffer = new byte[size];
        System.arraycopy(fileData, from, buffer, 0, size);
        setValue(TAG_FILECONTENT_CHUNK,buffer);

        // The checksum covers only this chunk's bytes, not the whole file. CRC32 yields an
        // unsigned 32-bit value, which fits the 4-wide field added in buildFooter.
        Checksum crc32 = new CRC32();
        crc32.update(buffer, 0, buffer.length);
        setValue(TAG_FILECONTENT_CRC,crc32.getValue());
    }

    @Override
    public String getTagStringCode(int i) {
        switch(i)
        {
            case TAG_FILECONTENT_LENGTH:
            {
                return "FILECONTENT_LENGTH";
            }
            case TAG_FILECONTENT_CHUNK:
            {
                return "FILECONTENT_CHUNK";
            }
            case TAG_FILECONTENT_CRC:
            {
                return "FILECONTENT_CRC";
            }
        }
        return super.getTagStringCode(i);
    }

    @Override
    protected boolean hasLRCField() {
        return false;
    }

    @Override
    public int getMaxResendCount()
    {
        return 1;
    }

    @Override
    public boolean hasResponse() {
        return false;
    }
}
