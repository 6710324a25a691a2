/*
 * Reads the first 1024 bytes of a content object file, walks its boxes to record header fields and
 * where the encrypted payload starts, then decrypts that payload into an output file. parse needs
 * the file opened by the constructor or SetCOFileName, and decryptWholeFile needs parse to have
 * set the payload offset and the initial IV. Errors come back as negative codes, success as 0.
 */
package com.quatetix.DRMAgent;

import com.quatetix.AESlib.AESlib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;

public class COInfo {

	private String  m_sCOFileName;
	/**
	 * decryptWholeFile seeks this to the payload offset and reads to end of file.
	 */
	private RandomAccessFile m_sRandomAccessFile;
	private AESlib m_AESlib;
    /**
     * Working IV, reset from m_sCTRINITIV at the start of each decryption.
     */
    private byte[] m_sCTRIV;
    private byte[] m_sCTRINITIV;
    private byte[] m_bCOHeaderBuffer;
    /**
     * 20480 bytes, or 1280 AES blocks; also the IV step per package.
     */
    private int m_nPackageSize = 20480;
    /* DCF */
    private int 			m_nContentTypeLength = 0;
    private String 			m_sContentType;

    private int 			m_nEncryptionMethod = 0;
    private int 			m_nPaddingScheme = 0;
    private long 			m_nPlaintextLength = 0;
    private int 			m_nContentIdLength = 0;
    private int 			m_nRightsIssuerUrlLength = 0;
    private int 			m_nTextualHeadersLength = 0;
    private String 			m_sContentId;
    private String			m_sRightsissuerUrl;
    private String 			m_sTextualHeaders;
    private long 			m_nEncryptedDataLength = 0;
    private long 			m_nEncryptedDataOffset = 0;

  
    public COInfo(){}
    
	public COInfo(String sCOFileName) throws Exception {
		m_sCOFileName = new String(sCOFileName);
		m_sCTRIV = new byte[16];
		m_sCTRINITIV = new byte[16];
		m_AESlib =  new AESlib();
		// A header running past these 1024 bytes makes parse return -65545.
		m_bCOHeaderBuffer = new byte[1024];
		m_sRandomAccessFile = new RandomAccessFile(m_sCOFileName, "r");
		m_sRandomAccessFile.seek(0);
		m_sRandomAccessFile.read(m_bCOHeaderBuffer);
	}
	
	protected void SetCOFileName(String sCOFileName) throws Exception {
		m_sCOFileName = new String(sCOFileName);
		m_sCTRIV = new byte[16];
		m_sCTRINITIV = new byte[16];
		m_AESlib =  new AESlib();
		m_bCOHeaderBuffer = new byte[1024];
		m_sRandomAccessFile = new RandomAccessFile(m_sCOFileName, "r");
		m_sRandomAccessFile.seek(0);
		m_sRandomAccessFile.read(m_bCOHeaderBuffer);
	}

	/**
	 * nByte_available counts buffered bytes not yet consumed; each case subtracts what it read,
	 * and the loop ends once odda zeroes it.
	 */
	protected int parse(){
        int nByte_available = m_bCOHeaderBuffer.length;
        boolean bIsLarge;
        int nOffset = 0;
        int nSize32;
        int nType;
        int nVersion;
        try {
			while (nByte_available > 0) {
			    bIsLarge = false;
			    nSize32 = DRMUtil.readInt32FromByteArray(m_bCOHeaderBuffer, nOffset);
			    nOffset += 4;
			    nType = DRMUtil.readInt32FromByteArray(m_bCOHeaderBuffer, nOffset);
			    nOffset += 4;
			    if (nSize32 == 0) {
			        nSize32 = nByte_available;
			    } else if (nSize32 == 1) {
			        bIsLarge = true;
			        if (nByte_available < 16) {
						return -65537;
			        }
			        // 64-bit box size, not used
			        DRMUtil.readLongFromByteArray(m_bCOHeaderBuffer, nOffset);
			        nOffset += 8;
			    }
			    switch (nType) {
			        case 1718909296: { // "ftyp"
			            if(bIsLarge){
							return -65537;
			            }
			            nByte_available = nByte_available - nSize32;
			            // The offset is already 8 past the box start; a 24-byte ftyp at 0 moves it
			            // to 24 and leaves 1000.
			            nOffset = nOffset + nSize32 - 8;
			            break;
			        }
			        case 1868853869: { // "odrm"
			            // Steps 4 bytes into this box, not over it, so its child boxes are parsed
			            // next.
			            nOffset += 4;
			            if (bIsLarge) {
			                nByte_available = nByte_available - 20;
			            } else {
			                nByte_available = nByte_available - 12;
			            }
			            break;
			        }
			        case 1868851301: { // "odhe"
			            nVersion = DRMUtil.readInt32FromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 4;
			            if (((nVersion >> 24) & 0xFF) != 0) {
							return -65538;
			            }
			            m_nContentTypeLength = DRMUtil.readByteFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset++;
			            m_sContentType = DRMUtil.readStringFromByteArray(m_bCOHeaderBuffer, nOffset, m_nContentTypeLength);
			            nOffset += m_nContentTypeLength;
			            // Header 8, version 4, length byte 1 and the type: a 9-byte type consumes
			            // 22. The offset stops here, so the next box must follow inside this one.
			            nByte_available = nByte_available - m_nContentTypeLength - 8 - 1 - 4;
			            break;
			        }
			        case 1869112434: { // "ohdr"
			            if (bIsLarge){
							return -65537;
			            }
			            nVersion = DRMUtil.readInt32FromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 4;
			            if (((nVersion >> 24) & 0xFF) != 0) {
							return -65538;
			            }
			            // Fixed fields after the version word total 16 bytes; the three strings
			            // follow using the lengths read here.
			            m_nEncryptionMethod = DRMUtil.readByteFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset++;
			            m_nPaddingScheme = DRMUtil.readByteFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset++;
			            m_nPlaintextLength = DRMUtil.readLongFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 8;
			            m_nContentIdLength = DRMUtil.readShortFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 2;
			            m_nRightsIssuerUrlLength = DRMUtil.readShortFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 2;
			            m_nTextualHeadersLength = DRMUtil.readShortFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 2;
			            m_sContentId = DRMUtil.readStringFromByteArray(m_bCOHeaderBuffer, nOffset, m_nContentIdLength);
			            nOffset += m_nContentIdLength;
			            m_sRightsissuerUrl = DRMUtil.readStringFromByteArray(m_bCOHeaderBuffer, nOffset, m_nRightsIssuerUrlLength);
			            nOffset += m_nRightsIssuerUrlLength;
			            m_sTextualHeaders = DRMUtil.readStringFromByteArray(m_bCOHeaderBuffer, nOffset, m_nTextualHeadersLength);
			            nOffset += m_nTextualHeadersLength;
			            // 8 header plus 20 fixed bytes plus the strings: lengths 10, 20 and 30
			            // consume 88.
			            nByte_available = nByte_available - 8 - 20 - m_nContentIdLength - m_nRightsIssuerUrlLength - m_nTextualHeadersLength;
			            break;
			        }
			        case 1868850273: { // "odda"
			            nVersion = DRMUtil.readInt32FromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 4;
			            if (((nVersion >> 24) & 0xFF) != 0) {
							return -65538;
			            }
			            m_nEncryptedDataLength = DRMUtil.readLongFromByteArray(m_bCOHeaderBuffer, nOffset);
			            nOffset += 8;
			            
			            // encryption methods 1, 2 and 3 carry a 16-byte initial IV before the data
			            if(m_nEncryptionMethod == 2 || m_nEncryptionMethod == 3 || m_nEncryptionMethod == 1){
							System.arraycopy(m_bCOHeaderBuffer, nOffset, m_sCTRINITIV, 0, 16);
							nOffset += 16;
						}
						// The buffer starts at file offset 0, so this is also the payload's file
						// offset.
						m_nEncryptedDataOffset = nOffset;
			            // Ends the loop; any box after odda is ignored.
			            nByte_available = 0;
			            break;
			        }
			        default:{
						return -65539;
			        }
			    }
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return -65545;
		}
        // Method 4 needs padding 1 and methods 0 to 3 need 0, so method 2 with padding 1 returns
        // -65543.
        if(m_nEncryptionMethod > 4 || m_nEncryptionMethod < 0){
			return -65542;
		}else if(((m_nEncryptionMethod != 4)&&(m_nPaddingScheme != 0)) || ((m_nEncryptionMethod == 4)&&(m_nPaddingScheme != 1))){
			return -65543;
		}
        return 0;
    }

    
	/**
	 * Uses the method passed in, not the parsed one; 4 passes the range check but returns -65542
	 * from the default case.
	 */
	protected int decryptWholeFile(int nEncryptionMethod, byte[] sKey, String sOutputFileName) throws Exception {
		if(sKey == null || sOutputFileName == null){
			return -1;
		}
		int ret = 0;
		if(nEncryptionMethod < 0 || nEncryptionMethod > 4){
			return -65542;
		}
		
		byte[] sBuffer = new byte[m_nPackageSize];
		File fo = new File(sOutputFileName);
		if(!fo.exists()) 
		{
			if(!fo.createNewFile()){
				return -65541;
			}			
		}
		
		OutputStream sOutputFileStream = new FileOutputStream(sOutputFileName);
	    int len;
	    // Reading runs to end of file, not limited by m_nEncryptedDataLength.
	    m_sRandomAccessFile.seek(m_nEncryptedDataOffset);
	    switch(nEncryptionMethod)
	    {
		    case 0:
		    	while((len = m_sRandomAccessFile.read(sBuffer)) != -1){
		    		sOutputFileStream.write(sBuffer, 0, len);
		    	}
		    	break;
		    case 1:
		    case 2:
		    case 3:
		    	// Restarting from the initial IV lets a repeat call decrypt from the start.
		    	System.arraycopy(m_sCTRINITIV, 0, m_sCTRIV, 0, 16);
		        while((len = m_sRandomAccessFile.read(sBuffer)) != -1){
		        	// The whole buffer is passed even when the last read was short, and only len
		        	// bytes are written; a nonzero result stops with partial output.
		        	ret = m_AESlib.AesDec(m_sCTRIV, sKey, sBuffer);
			        if(ret!=0){
			        	break;
			        }
			        sOutputFileStream.write(sBuffer, 0, len);
			        // 20480/16 = 1280, one step per block.
			        increaseIV(m_sCTRIV, m_nPackageSize/16);
		        }
	    	break;
	    	default:
	    		sOutputFileStream.close();
	    		return -65542;
    		 
	    }	
		
		sOutputFileStream.close();
		return ret;
	}
    
    /**
     * Treats the IV as a signed big-endian number, adds num and keeps the low 16 bytes, wrapping
     * modulo 2^128: all 0xFF (-1) plus 1280 gives 1279, bytes 04 FF, copied to the end and
     * zero-filled in front.
     */
    private void increaseIV(byte[] sIV, int num){
    	BigInteger big = new BigInteger(sIV);
    	String n = Integer.toString(num);
    	byte[] b = big.add(new BigInteger(n, 10)).toByteArray();
    	int i = 15;
    	// A 17-byte sum, from 7F FF...FF plus 1, keeps only its last 16 bytes.
    	for(int j=b.length-1; j>=0 && i>=0; j--){
    		sIV[i] = b[j];
    		i--;
    	}
    	// A shorter result is sign-filled at the front.
    	while(i>=0){
    		sIV[i] = (byte)(b[0] < 0 ? 0xFF : 0x00);
    		i--;
    	}

	}
    
    protected String getContentID() {
		return m_sContentId;
	}
    
    protected String getCOFileName() {
		return m_sCOFileName;
	}
    
    public int getEncryptionMethod(){
    	return m_nEncryptionMethod;
    }
    
    public String getGuid(){
    	return m_sContentId;
    }
    
    /**
     * 0 until parse reads the ohdr box.
     */
    public long getPlaintextLength() {
		return m_nPlaintextLength;
	}

}
