/*
 * Loads a rights-object XML file into memory, parses it with DOM, and copies selected values into
 * fields: a version level, content uid, riID and content hashes, wrapped key bytes, a display time
 * window, an RSA signature with its signer certificate, and a MAC with a digest. parse() reads the
 * file and hands the bytes to parse(InputStream). That method dispatches the roap:ro, signature
 * and mac subtrees to nested helpers, which fill the fields, then checks which fields are required
 * for the version level and calls check(). check() verifies the time window, the RI certificate
 * and the signature. checkHMACAndHash must run after parse(), because it slices the raw bytes that
 * parse() keeps.
 */
package com.quatetix.DRMAgent;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ROInfo {
    /**
     * Last result code of parse() or check(); stays -1 until parse() reaches check().
     */
    private int m_nRet=-1;
    private String m_sROFileName= null;
    /**
     * Whole file as read from disk, kept because the signature and HMAC are computed over an exact
     * slice of this raw text rather than over the DOM.
     */
    private byte[] m_bROFileBuffer = null;
    private CertificateFactory m_CertFac;
    private X509Certificate m_CARootCert;
    private X509Certificate m_RICert = null;
    private String m_sRICertIDHash;     //riID
    private String m_sCOHash;           //<o-ex:digest>
    private byte[] m_sCEKCipher;        //<xenc:CipherValue>
    /**
     * Mapped from the attribute text: "1.1" gives 2, "1.0" gives 1, "0.0" gives 0; -1 means no
     * accepted version was seen.
     */
    private int m_nCOLevel = -1;        //version of <roap:ro>
    private String m_sGuid;             //<o-dd:uid>
    private String m_sDeviceCertID;     //<certificate>
    private String m_sDisplayStartTime; //<o-dd:start>
    private String m_sDisplayEndTime;   //<o-dd:end>
    private byte[] m_sSignature;        //<signature>
    /**
     * Filled from the same CipherValue text as m_sCEKCipher, so both hold equal bytes in separate
     * arrays.
     */
    private byte[] m_sKCEK = null;        //kcek
    /**
     * m_sC1 and m_sC2 are the first 128 bytes and the rest of m_sC, filled by DRMROParseC.
     */
    private byte[] m_sC1 = null; //c1
    private byte[] m_sC2 = null;        //c2
    private byte[] m_sKHashValue = null;    //k_hash_value
    /**
     * Set once any encKey child appears under roap:ro; at levels 2 and 3 it switches parse() from
     * requiring signature fields to requiring key fields.
     */
    private boolean m_bIsDRMVersion = false;
    /**
     * m_sROMAC and m_sROHash come from the mac element and are only compared in checkHMACAndHash.
     */
    private byte[] m_sROMAC = null;
    private byte[] m_sROHash = null;
    private byte[] m_sC = null;
    /**
     * Leaves an empty file name, so SetROFileName must supply a path before parse() can open a
     * file.
     */
    public ROInfo() {this.m_sROFileName = new String();}
    public ROInfo(String sROFileName) {this.m_sROFileName = new String(sROFileName);}
    
    protected void SetROFileName(String sROFileName)
    {
        this.m_sROFileName = new String(sROFileName);
    }
    /**
     * Sizes the buffer from in.available() and fills it with one read call, then parses from that
     * buffer instead of from the file.
     */
    protected int parse() throws Exception
    {
        InputStream in;
        in = new FileInputStream(m_sROFileName);
        m_bROFileBuffer = new byte[in.available()];      
        in.read(m_bROFileBuffer);
        in = new ByteArrayInputStream(m_bROFileBuffer,0,m_bROFileBuffer.length);
        return parse(in);
    }
    
    /**
     * Returns 0 on success, a negative code for the first missing required field, or the code from
     * check(); XML, Base64 or certificate errors propagate as exceptions.
     */
    private int parse(InputStream in) throws Exception
    {
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = null;
        Document doc = null;
        NodeList items = null;
        dbf = DocumentBuilderFactory.newInstance();
        // keep external entities from being resolved where the parser allows it
        try
        {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch(ParserConfigurationException e)
        {
        }
        dbf.setExpandEntityReferences(false);
        // The builder is created only after the feature settings, so they apply to this parse.
        db = dbf.newDocumentBuilder();
        doc = db.parse(in);
        // The "*" wildcard yields every descendant element in document order, so the three
        // dispatched element names are found at any depth; if one appears more than once, later
        // matches overwrite fields set by earlier ones.
        items = doc.getDocumentElement().getElementsByTagName("*");
        Node item = null;
        int i, j;
        for(i=0; i<items.getLength(); i++)
        {
            item = items.item(i);
            // The version attribute is read here, before DRMROParseRO, and only on roap:ro
            // elements.
            if(item.getNodeName().equals("roap:ro"))
            {
                NamedNodeMap mRoAttr = null;
                Node attr = null;
                mRoAttr = item.getAttributes();
                if(mRoAttr!= null)
                {
                    for(j=0; j<mRoAttr.getLength(); j++)
                    {
                        attr = mRoAttr.item(j);
                        // Only the attribute named version counts; for example version="1.0" sets
                        // level 1 and stops the attribute scan. Any other value ends parse() at
                        // once with the same code used for a missing level.
                        if(attr.getNodeName().equals("version"))
                        {
                            if(attr.getNodeValue().equals("1.1"))
                            {
                                this.m_nCOLevel = 2;
                                break;
                            }
                            else if(attr.getNodeValue().equals("1.0"))
                            {
                                this.m_nCOLevel = 1;
                                break;
                            }
                            else if(attr.getNodeValue().equals("0.0"))
                            {
                                this.m_nCOLevel = 0;
                                break;
                            }
                            else
                                return -262145;
                        }
                    }
                }
                // Runs even when roap:ro has no version attribute; the level then stays -1 and the
                // check after the loop rejects the object.
                DRMROParseRO(item);
            }
            else if(item.getNodeName().equals("signature"))
            {
                DRMROParseSignature(item);
            }
            else if(item.getNodeName().equals("mac"))
            {
                DRMROParseMAC(item);
            }
        }
        // Required-field ladder: level and uid are needed by every object, and level 0 skips the
        // remaining field checks and goes straight to check().
        if(this.m_nCOLevel == -1)
            return -262145;
        else if(m_sGuid==null)
            return -262146;
        if(!(this.m_nCOLevel == 0))
        {
            // Levels 1, 2 and 3 all require the encrypted CEK from xenc:CipherValue under the
            // asset's EncryptedKey.
            if(this.m_sCEKCipher == null)
                return -262147;
            // At levels 2 and 3, objects without encKey need the signature and RI certificate, and
            // objects with encKey need KCEK, C1 and C2. For example, version "1.1" with an encKey
            // that has no CipherData leaves m_sC1 null and returns -262155.
            if(this.m_nCOLevel == 2 || this.m_nCOLevel == 3)
            {
                if(this.m_sRICertIDHash== null)
                    return -262148;
                if(this.m_sDeviceCertID== null)
                    return -262149;
                if(this.m_sCOHash== null)
                    return -262150;
                if(!this.m_bIsDRMVersion)
                {
                    if(this.m_sSignature== null)
                        return -262151;
                    if(this.m_RICert== null)
                        return -262152;
                }
                else
                {
                    if(this.m_sKCEK == null)
                        return -262147;
                    if(this.m_sC1 == null)
                        return -262155;
                    if(this.m_sC2 == null)
                        return -262156;
                }                   
            }
        }
        // Reached only when every required field for the level is present.
        this.m_nRet = check();
        return this.m_nRet;
    }
    
    /**
     * Returns 0 or the first failing code, in this order: display time window, RI certificate
     * validity period, certificate signed by the CA root, riID hash match, then RSA signature over
     * the raw text.
     */
    private int check() throws Exception
    {
        PublicKey cer = null;
        String sSerialNum;
        String hash;
        // The start and end strings are passed as stored, which is null when the object has no
        // datetime constraint; any nonzero result is returned unchanged.
        this.m_nRet = DRMUtil.checkRODisplayTime(m_sDisplayStartTime,m_sDisplayEndTime);
        if(m_nRet != 0)
            return m_nRet;
        if(this.m_RICert != null)
        {
            // The failure code is set before the try so that the catch only has to return m_nRet.
            m_nRet = -196614;
            try
            {
                (this.m_RICert).checkValidity();
            }
            catch(Exception e)
            {
                return m_nRet;
            }
            // Loads the CA root from a fixed device path; a nonzero code means the file could not
            // be opened.
            this.m_nRet = getCARootCert();
            if(this.m_nRet != 0)
                return m_nRet;
            cer = this.m_CARootCert.getPublicKey();
            m_nRet = -196615;
            try
            {
                // verify throws if the RI certificate was not signed by the CA root's key; the
                // catch turns that into the preset code.
                this.m_RICert.verify(cer);
            }
            catch(Exception e)
            {
                return m_nRet;
            }
            // the riID hash is the SHA-1 of the RI certificate's hex serial number
            sSerialNum = this.m_RICert.getSerialNumber().toString(16);
            Digest digest = new SHA1Digest();
            // The hex string is hashed as bytes in the platform default charset. For example,
            // serial 255 becomes "ff", and the SHA-1 is taken over those two characters.
            digest.update(sSerialNum.getBytes(),0,sSerialNum.getBytes().length);
            byte[] out = new byte[digest.getDigestSize()];
            digest.doFinal(out,0);
            hash=new String(DRMUtil.toHexString(out));
            // Both sides pass through DRMUtil.toHexString before the string comparison, so their
            // formatting matches.
            if(!this.m_sRICertIDHash.equals(hash))
                return -196611;
        }
        // Runs only when both a signature value and an RI certificate were parsed; level 0 and 1
        // objects that have them are verified here too.
        if(this.m_sSignature != null && this.m_RICert != null)
        {
            String sBuffer = new String(this.m_bROFileBuffer);
            int begin = sBuffer.indexOf("<roap:ro");
            int end = sBuffer.indexOf("<signature>");
            // The signed region runs from the first "<roap:ro" up to but not including the first
            // "<signature>". Any byte change inside it, including whitespace, fails verification.
            // If either marker is missing, indexOf gives -1 and substring throws out of parse().
            sBuffer = sBuffer.substring(begin, end);
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(this.m_RICert.getPublicKey());
            sig.update(sBuffer.getBytes());
            if(!sig.verify(this.m_sSignature))
                return -196613;
        }
        m_nRet = 0;
        return m_nRet;
    }
    
    /**
     * Computes HMAC-SHA1 with the caller's key over the text from the first "<roap:ro" to the
     * first "<mac>" and compares it with the parsed MAC. Only on a match does it compare a SHA-1
     * of the same slice with the parsed digest. Returns 0, -262153 for a MAC mismatch, or -262154
     * for a digest mismatch.
     */
    protected int checkHMACAndHash(byte[] KMAC) throws Exception
    {
        SecretKeySpec signingKey = new SecretKeySpec(KMAC, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        // Needs m_bROFileBuffer, which only parse() fills.
        String sBuffer = new String(this.m_bROFileBuffer);
        int begin = sBuffer.indexOf("<roap:ro");
        int end = sBuffer.indexOf("<mac>");
        sBuffer = sBuffer.substring(begin,end);
        byte[] rawHmac = mac.doFinal(sBuffer.getBytes());
        // If no MAC value was parsed, m_sROMAC is null and Arrays.equals returns false, so the
        // object reports a MAC mismatch.
        boolean bCheckHMAC = Arrays.equals(this.m_sROMAC, rawHmac);
        if(bCheckHMAC == false)
            return -262153;
        else
        {
            // The digest is taken over the same slice the MAC covered, so both checks refer to one
            // region of text.
            MessageDigest md=MessageDigest.getInstance("SHA1");
            md.update(sBuffer.getBytes());
            if(!Arrays.equals(this.m_sROHash, md.digest()))
                return -262154;
        }
        return 0;
    }
    
    /**
     * Returns -196616 only when the file cannot be opened; a file that is not a valid X.509
     * certificate makes generateCertificate throw instead.
     */
    private int getCARootCert() throws Exception
    {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        FileInputStream in;
        int i = -196616;
        try
        {
            in = new FileInputStream("/system/etc/security/CARoot.der");
        }
        catch(Exception e)
        {
            return i;
        }
        this.m_CARootCert = (X509Certificate)cf.generateCertificate(in);
        in.close();
        return 0;
    }
    
    /**
     * Looks only at direct children of roap:ro; nested content is reached through the helper for
     * each child.
     */
    private void DRMROParseRO(Node item) throws Exception
    {
        int i;
        Node nROChild = null;
        NodeList nROChildList = item.getChildNodes();
        for(i=0; i<nROChildList.getLength(); i++)
        {
            nROChild = nROChildList.item(i);
            if(nROChild.getNodeName().equals("riID"))
            {
                DRMROGetRICertIDHash(nROChild);
            }
            else if(nROChild.getNodeName().equals("rights"))
            {
                DRMROParseRights(nROChild);
            }
            else if(nROChild.getNodeName().equals("encKey"))
            {
                DRMROParseEncKey(nROChild);
                // The flag is set even when encKey contains none of the expected children, so the
                // later key-field checks then fail.
                m_bIsDRMVersion = true;
            }
        }
    }
    
    /**
     * ds:KeyInfo under encKey supplies the key hash, and xenc:CipherData supplies the C1 and C2
     * bytes.
     */
    private void DRMROParseEncKey(Node item) throws Exception
    {
        int i;
        Node nEncKeyChild = null;
        NodeList nEncKeyChildList = item.getChildNodes();
        for(i=0; i<nEncKeyChildList.getLength(); i++)
        {
            nEncKeyChild = nEncKeyChildList.item(i);
            if(nEncKeyChild.getNodeName().equals("ds:KeyInfo"))
                DRMROParseKHashValue(nEncKeyChild);
            else if(nEncKeyChild.getNodeName().equals("xenc:CipherData"))
                DRMROParseC(nEncKeyChild);
        }
    }
    
    /**
     * Path walked is X509SPKIHash, then hash, then its child nodes; the text is Base64-decoded
     * into m_sKHashValue.
     */
    private void DRMROParseKHashValue(Node item) throws Exception
    {
        int i,j,m;
        Node nKHashChild = null;
        Node nPKIHashChild = null;
        Node nHashChild = null;
        NodeList nKHashChildList = item.getChildNodes();
        NodeList nPKIHashChildList = null;
        NodeList nHashChildList = null;
        for(i=0; i<nKHashChildList.getLength(); i++)
        {
            nKHashChild = nKHashChildList.item(i);
            if(nKHashChild.getNodeName().equals("roap:X509SPKIHash"))
            {
                nPKIHashChildList = nKHashChild.getChildNodes();
                for(j=0; j<nPKIHashChildList.getLength();j++)
                {
                    nPKIHashChild = nPKIHashChildList.item(j);
                    if(nPKIHashChild.getNodeName().equals("hash"))
                    {
                        nHashChildList = nPKIHashChild.getChildNodes();
                        for(m=0; m<nHashChildList.getLength(); m++)
                        {
                            nHashChild = nHashChildList.item(m);
                            // Each child of the hash element is decoded in turn, so the last text
                            // node wins.
                            m_sKHashValue = Base64.decodeBase64(nHashChild.getNodeValue().getBytes());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Decodes xenc:CipherData/xenc:CipherValue text and splits it at a fixed 128-byte boundary.
     */
    private void DRMROParseC(Node item) throws Exception
    {
        int i,j;
        Node nCChild = null;
        Node nPCipherValueChild = null;
        NodeList nCChildList = item.getChildNodes();
        NodeList nPCipherValueChildList = null;
        for(i=0; i<nCChildList.getLength(); i++)
        {
            nCChild = nCChildList.item(i);
            if(nCChild.getNodeName().equals("xenc:CipherValue"))
            {
                nPCipherValueChildList = nCChild.getChildNodes();
                for(j=0; j<nPCipherValueChildList.getLength();j++)
                {
                    nPCipherValueChild = nPCipherValueChildList.item(j);
                    m_sC = Base64.decodeBase64(nPCipherValueChild.getNodeValue().getBytes());
                    // the first 128 bytes are C1, the remainder is C2
                    m_sC1 = new byte[128];
                    // For example, 160 decoded bytes give a 128-byte C1 and a 32-byte C2. Fewer
                    // than 128 bytes makes the array size negative and throws
                    // NegativeArraySizeException out of parse().
                    m_sC2 = new byte[m_sC.length-128];
                    System.arraycopy(m_sC, 0, m_sC1, 0, m_sC1.length);
                    System.arraycopy(m_sC, 128, m_sC2, 0, m_sC2.length);
                }
            }
        }
    }
    
    /**
     * Only o-ex:agreement children are followed; other rights content is ignored.
     */
    private void DRMROParseRights(Node item) throws Exception
    {
        int i;
        Node nRightsChild = null;
        NodeList nRightsChildList = item.getChildNodes();
        for(i=0; i<nRightsChildList.getLength(); i++)
        {
            nRightsChild = nRightsChildList.item(i);
            if(nRightsChild.getNodeName().equals("o-ex:agreement"))
            {
                DRMROParseAgreement(nRightsChild);
            }
        }
    }
    
    /**
     * Assets supply identifiers and keys, while permissions supply the display time window.
     */
    private void DRMROParseAgreement(Node item) throws Exception
    {
        int i;
        Node nAgreementChild = null;
        NodeList nAgreementChildList = item.getChildNodes();
        for(i=0; i<nAgreementChildList.getLength(); i++)
        {
            nAgreementChild = nAgreementChildList.item(i);
            if(nAgreementChild.getNodeName().equals("o-ex:asset"))
            {
                DRMROParseAsset(nAgreementChild);
            }
            else if(nAgreementChild.getNodeName().equals("o-ex:permission"))
            {
                DRMROParsePermission(nAgreementChild);
            }
        }
    }
    
    /**
     * Each asset child sets a different field: the uid from context, the content hash from digest,
     * and the encrypted CEK and device certificate from KeyInfo.
     */
    private void DRMROParseAsset(Node item) throws Exception
    {
        int i;
        Node nAssetChild = null;
        NodeList nAssetChildList = item.getChildNodes();
        for(i=0; i<nAssetChildList.getLength(); i++)
        {
            nAssetChild = nAssetChildList.item(i);
            if(nAssetChild.getNodeName().equals("o-ex:context"))
            {
                DRMROParseContext(nAssetChild);
            }
            else if(nAssetChild.getNodeName().equals("o-ex:digest"))
            {
                DRMROGetCOHash(nAssetChild);
            }
            else if(nAssetChild.getNodeName().equals("ds:KeyInfo"))
            {
                DRMROParseKeyInfo(nAssetChild);
            }
        }
    }
    
    /**
     * The uid text is stored without trimming; it is the only field that parse() requires at every
     * level.
     */
    private void DRMROParseContext(Node item) throws Exception
    {
        int i, j;
        Node nContextChild = null;
        Node nUidChild = null;
        NodeList nContextChildList = item.getChildNodes();
        NodeList nUidChildList = null;
        for(i=0; i<nContextChildList.getLength(); i++)
        {
            nContextChild = nContextChildList.item(i);
            if(nContextChild.getNodeName().equals("o-dd:uid"))
            {
                nUidChildList = nContextChild.getChildNodes();
                for(j=0; j<nUidChildList.getLength(); j++)
                {
                    nUidChild = nUidChildList.item(j);
                    // If o-dd:uid has several child nodes, the last one wins; an empty element
                    // leaves m_sGuid null.
                    this.m_sGuid = new String(nUidChild.getNodeValue());
                }
            }
        }
    }
    
    /**
     * Only xenc:EncryptedKey is handled; other KeyInfo children are skipped.
     */
    private void DRMROParseKeyInfo(Node item) throws Exception
    {
        int i;
        Node nKeyInfoChild = null;
        NodeList nKeyInfoChildList = item.getChildNodes();
        for(i=0; i<nKeyInfoChildList.getLength(); i++)
        {
            nKeyInfoChild = nKeyInfoChildList.item(i);
            if(nKeyInfoChild.getNodeName().equals("xenc:EncryptedKey"))
            {
                DRMROGetEncryptedCEK(nKeyInfoChild);
            }
        }
    }
    
    /**
     * Only o-dd:display permissions contribute; their datetime limits feed check().
     */
    private void DRMROParsePermission(Node item) throws Exception
    {
        int i;
        Node nPermissionChild = null;
        NodeList nPermissionChildList = item.getChildNodes();
        for(i=0; i<nPermissionChildList.getLength(); i++)
        {
            nPermissionChild = nPermissionChildList.item(i);
            if(nPermissionChild.getNodeName().equals("o-dd:display"))
            {
                DRMROParseDisplay(nPermissionChild);
            }
        }
    }
    
    /**
     * ds:SignedInfo is matched but deliberately left empty, so only the signature value and the
     * extension carrying the RI certificate are stored.
     */
    private void DRMROParseSignature(Node item) throws Exception
    {
        int i;
        Node nSignatureChild = null;
        NodeList nSignatureChildList = item.getChildNodes();
        for(i=0; i<nSignatureChildList.getLength(); i++)
        {
            nSignatureChild = nSignatureChildList.item(i);
            if(nSignatureChild.getNodeName().equals("ds:SignedInfo"))
            {
            }
            else if(nSignatureChild.getNodeName().equals("ds:SignatureValue"))
            {
                DRMROGetSignatureRO(nSignatureChild);
            }
            else if(nSignatureChild.getNodeName().equals("extension"))
            {
                DRMROGetRICert(nSignatureChild);
            }
        }
    }
    
    /**
     * Follows riID/keyIdentifier/hash, Base64-decodes the text, and stores it through
     * DRMUtil.toHexString so that check() can compare it with the hash computed from the
     * certificate serial.
     */
    private void DRMROGetRICertIDHash(Node item)
    {
        int i,j,k;
        Node nItemChildNode = null;
        Node nKeyIDChild = null;
        Node nHashChild = null;
        NodeList nItemChildList = item.getChildNodes();
        NodeList nKeyIDChildList = null;
        NodeList nHashChildList = null;
        for(j=0; j < nItemChildList.getLength(); j++)
        {
            nItemChildNode = nItemChildList.item(j);
            if(nItemChildNode.getNodeName().equals("keyIdentifier"))
            {
                nKeyIDChildList = nItemChildNode.getChildNodes();
                for(k=0; k<nKeyIDChildList.getLength(); k++)
                {
                    nKeyIDChild = nKeyIDChildList.item(k);
                    if(nKeyIDChild.getNodeName().equals("hash"))
                    {
                        nHashChildList = nKeyIDChild.getChildNodes();
                        for(i=0;i<nHashChildList.getLength(); i++)
                        {
                            nHashChild = nHashChildList.item(i);
                            this.m_sRICertIDHash = new String(DRMUtil.toHexString(Base64.decodeBase64(nHashChild.getNodeValue().getBytes())));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * ds:DigestMethod is ignored, so the algorithm named in the document is not consulted; only
     * the decoded DigestValue is kept, in the same hex form as the riID hash.
     */
    private void DRMROGetCOHash(Node item)
    {
        int i,j;
        Node nItemChildNode = null;
        Node nDigestValueChild = null;
        NodeList nItemChildList = item.getChildNodes();
        NodeList nDigestValueChildList = null;
        for(j=0; j < nItemChildList.getLength(); j++)
        {
            nItemChildNode = nItemChildList.item(j);
            if(nItemChildNode.getNodeName().equals("ds:DigestMethod"))
            {
            }
            else if(nItemChildNode.getNodeName().equals("ds:DigestValue"))
            {
                nDigestValueChildList = nItemChildNode.getChildNodes();
                for(i=0;i<nDigestValueChildList.getLength(); i++)
                {
                    nDigestValueChild = nDigestValueChildList.item(i);
                    this.m_sCOHash = new String(DRMUtil.toHexString(Base64.decodeBase64(nDigestValueChild.getNodeValue().getBytes())));
                }
            }
        }
    }
    
    /**
     * From xenc:CipherData it decodes the CipherValue into both m_sCEKCipher and m_sKCEK. From
     * ds:KeyInfo it keeps the certificate element's text as a plain string, without decoding.
     */
    private void DRMROGetEncryptedCEK(Node item)
    {
        int j,k,m;
        Node nItemChildNode = null;
        Node nCipherDataChild = null;
        Node nKeyInfoChild = null;
        Node nCipherValueChild = null;
        Node nCertificateChild = null;
        NodeList nItemChildList = item.getChildNodes();
        NodeList nCipherDataChildList = null;
        NodeList nKeyInfoChildList = null;
        NodeList nCipherValueChildList = null;
        NodeList nCertificateChildList = null;
        for(j=0; j<nItemChildList.getLength(); j++)
        {
            nItemChildNode = nItemChildList.item(j);
            if(nItemChildNode.getNodeName().equals("xenc:EncryptionMethod"))
            {
            }
            else if(nItemChildNode.getNodeName().equals("xenc:CipherData"))
            {
                nCipherDataChildList = nItemChildNode.getChildNodes();
                for(k=0; k<nCipherDataChildList.getLength(); k++)
                {
                    nCipherDataChild = nCipherDataChildList.item(k);
                    if(nCipherDataChild.getNodeName().equals("xenc:CipherValue"))
                    {
                        nCipherValueChildList = nCipherDataChild.getChildNodes();
                        for(m=0;m<nCipherValueChildList.getLength(); m++)
                        {
                            nCipherValueChild = nCipherValueChildList.item(m);
                            this.m_sCEKCipher = Base64.decodeBase64(nCipherValueChild.getNodeValue().getBytes());
                            this.m_sKCEK = Base64.decodeBase64(nCipherValueChild.getNodeValue().getBytes());
                        }
                    }
                }
            }
            else if(nItemChildNode.getNodeName().equals("ds:KeyInfo"))
            {
                nKeyInfoChildList = nItemChildNode.getChildNodes();
                for(k=0; k<nKeyInfoChildList.getLength(); k++)
                {
                    nKeyInfoChild = nKeyInfoChildList.item(k);
                    if(nKeyInfoChild.getNodeName().equals("certificate"))
                    {
                        nCertificateChildList = nKeyInfoChild.getChildNodes();
                        for(m=0;m<nCertificateChildList.getLength(); m++)
                        {
                            nCertificateChild = nCertificateChildList.item(m);
                            this.m_sDeviceCertID = new String(nCertificateChild.getNodeValue());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Every child of ds:SignatureValue is Base64-decoded in turn; the last one becomes
     * m_sSignature.
     */
    private void DRMROGetSignatureRO(Node item)
    {
        int j;
        Node nItemChildNode = null;
        NodeList nItemChildList = item.getChildNodes();
        for(j=0; j<nItemChildList.getLength(); j++)
        {
            nItemChildNode = nItemChildList.item(j);
            this.m_sSignature = Base64.decodeBase64(nItemChildNode.getNodeValue().getBytes());
        }
    }
    
    /**
     * Follows extension/xenc:EncryptedKey/ds:KeyValue, whose text must be a Base64 X.509
     * certificate. A parse failure throws CertificateException out of parse(), and with several
     * values the last one wins.
     */
    private void DRMROGetRICert(Node item) throws Exception
    {
        int j,k,m;
        Node nItemChildNode = null;
        Node nEncryptedKeyChild = null;
        Node nKeyValueChild = null;
        InputStream certStream = null;
        NodeList nItemChildList = item.getChildNodes();
        NodeList nEncryptedKeyChildList = null;
        NodeList nKeyValueChildList = null;
        for(j=0; j<nItemChildList.getLength(); j++)
        {
            nItemChildNode = nItemChildList.item(j);
            if(nItemChildNode.getNodeName().equals("xenc:EncryptedKey"))
            {
                nEncryptedKeyChildList = nItemChildNode.getChildNodes();
                for(k=0; k<nEncryptedKeyChildList.getLength(); k++)
                {
                    nEncryptedKeyChild = nEncryptedKeyChildList.item(k);
                    if(nEncryptedKeyChild.getNodeName().equals("ds:KeyValue"))
                    {
                        nKeyValueChildList = nEncryptedKeyChild.getChildNodes();
                        for(m=0; m< nKeyValueChildList.getLength(); m++)
                        {
                            nKeyValueChild = nKeyValueChildList.item(m);
                            certStream = new ByteArrayInputStream(Base64.decodeBase64(nKeyValueChild.getNodeValue().getBytes()));
                            this.m_CertFac = CertificateFactory.getInstance("X.509");
                            this.m_RICert = (X509Certificate)m_CertFac.generateCertificate(certStream);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Follows constraint/datetime and keeps the start and end texts as raw strings; interpreting
     * them is left to DRMUtil.checkRODisplayTime.
     */
    private void DRMROParseDisplay(Node item)
    {
        int j,k,m,n;
        Node nItemChildNode = null;
        Node nConstraintChild = null;
        Node nDatetimeChild = null;
        Node nStartChild = null;
        Node nEndChild = null;
        NodeList nItemChildList = item.getChildNodes();
        NodeList nConstraintChildList = null;
        NodeList nDatetimeChildList = null;
        NodeList nStartChildList = null;
        NodeList nEndChildList = null;
        for(j=0; j < nItemChildList.getLength(); j++)
        {
            nItemChildNode = nItemChildList.item(j);
            if(nItemChildNode.getNodeName().equals("o-ex:constraint"))
            {
                nConstraintChildList = nItemChildNode.getChildNodes();
                for(k=0; k< nConstraintChildList.getLength(); k++)
                {
                    nConstraintChild = nConstraintChildList.item(k);
                    if(nConstraintChild.getNodeName().equals("o-dd:datetime"))
                    {
                        nDatetimeChildList = nConstraintChild.getChildNodes();
                        for(m=0;m<nDatetimeChildList.getLength(); m++)
                        {
                            nDatetimeChild = nDatetimeChildList.item(m);
                            if(nDatetimeChild.getNodeName().equals("o-dd:start"))
                            {
                                nStartChildList = nDatetimeChild.getChildNodes();
                                for(n=0;n<nStartChildList.getLength();n++)
                                {
                                    nStartChild = nStartChildList.item(n);
                                    this.m_sDisplayStartTime = new String(nStartChild.getNodeValue());
                                }
                            }
                            else if(nDatetimeChild.getNodeName().equals("o-dd:end"))
                            {
                                nEndChildList = nDatetimeChild.getChildNodes();
                                for(n=0;n<nEndChildList.getLength();n++)
                                {
                                    nEndChild = nEndChildList.item(n);
                                    this.m_sDisplayEndTime = new String(nEndChild.getNodeValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * ds:SignedInfo supplies the expected SHA-1 digest and ds:SignatureValue the expected HMAC,
     * both used only by checkHMACAndHash.
     */
    private void DRMROParseMAC(Node item) throws Exception
    {
        int i;
        Node nMACChild = null;
        NodeList nMACChildList = item.getChildNodes();
        for(i=0; i<nMACChildList.getLength(); i++)
        {
            nMACChild = nMACChildList.item(i);
            if(nMACChild.getNodeName().equals("ds:SignedInfo"))
            {
                DRMROParseRODigest(nMACChild);
            }
            else if(nMACChild.getNodeName().equals("ds:SignatureValue"))
            {
                DRMROParseROHMAC(nMACChild);
            }
        }
    }

    /**
     * Follows ds:Reference/ds:DigestValue and stores the decoded bytes without hex conversion,
     * since checkHMACAndHash compares them with a raw MessageDigest result.
     */
    private void DRMROParseRODigest(Node item) throws Exception
    {
        int i,j,m;
        Node nRODigestChild = null;
        Node nReferenceChild = null;
        Node nDigestValueChild = null;
        NodeList nRODigestChildList = item.getChildNodes();
        NodeList nReferenceChildList = null;
        NodeList nDigestValueChildList = null;
        for(i=0; i<nRODigestChildList.getLength(); i++)
        {
            nRODigestChild = nRODigestChildList.item(i);
            if(nRODigestChild.getNodeName().equals("ds:Reference"))
            {
                nReferenceChildList = nRODigestChild.getChildNodes();
                for(j=0; j<nReferenceChildList.getLength(); j++)
                {
                    nReferenceChild = nReferenceChildList.item(j);
                    if(nReferenceChild.getNodeName().equals("ds:DigestValue"))
                    {
                        nDigestValueChildList = nReferenceChild.getChildNodes();
                        for(m=0; m<nDigestValueChildList.getLength(); m++)
                        {
                            nDigestValueChild = nDigestValueChildList.item(m);
                            this.m_sROHash = Base64.decodeBase64(nDigestValueChild.getNodeValue().getBytes());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Stores the decoded bytes as they are, for direct comparison with Mac.doFinal output.
     */
    private void DRMROParseROHMAC(Node item) throws Exception
    {
        int i;
        Node nROHMACChild = null;
        NodeList nROHMACChildList = item.getChildNodes();
        for(i=0; i<nROHMACChildList.getLength(); i++)
        {
            nROHMACChild = nROHMACChildList.item(i);
            this.m_sROMAC = Base64.decodeBase64(nROHMACChild.getNodeValue().getBytes());
        }
    }
    
    /**
     * These getters return the fields directly; the byte[] getters hand out the internal arrays,
     * not copies.
     */
    public String getRICertIDHash() {return m_sRICertIDHash;}
    public String getCOHash() {return m_sCOHash;}
    public String getDeviceCertID() {return m_sDeviceCertID;}
    public String getGuid() {return m_sGuid;}
    public String getDisplayStartTime() {return m_sDisplayStartTime;}
    public String getDisplayEndTime() {return m_sDisplayEndTime;}
    public X509Certificate getRICert() {return m_RICert;}
    public String getROFileName() {return this.m_sROFileName;}
    public byte[] getCEKCipher() {return m_sCEKCipher;}
    public byte[] getSignature() {return m_sSignature;}
    protected byte[] getKCEK() {return this.m_sKCEK;}
    protected boolean isDRMVersion() {return m_bIsDRMVersion;}
    protected byte[] getC1() {return this.m_sC1;}
    protected byte[] getC2() {return this.m_sC2;}
    protected byte[] getC() {return this.m_sC;}
    /**
     * Builds a hex dump. Every 16 bytes it starts a new line with "0x", an 8-digit zero-padded
     * offset and " : ", then writes each byte as two hex digits and a space. For example, 18 bytes
     * give lines at offsets 0x00000000 and 0x00000010.
     */
    private String toHexString2(byte[] bs)
    {
        StringBuffer str = new StringBuffer();
        int len,iAddress=0,j;
        String sAddr,sHex;
        for(len=0; len<bs.length; len++)
        {
            if(len%16 == 0)
            {
                sAddr = new String(Integer.toHexString(iAddress));
                if(sAddr.length() < 8)
                {
                    // Left-pads the offset with zeros to 8 digits; for example "10" becomes
                    // "00000010".
                    for(j=sAddr.length(); j<8; j++)
                    {
                        sAddr = "0" + sAddr;
                    }
                }
                sAddr = "0x" + sAddr;
                str.append("\n");
                str.append(sAddr);
                str.append(" : ");
                iAddress += 16;
            }
            // Masking with 0xFF stops sign extension, so byte -1 prints as "ff" rather than
            // "ffffffff".
            sHex = new String(Integer.toHexString(0xFF & bs[len]));
            if(sHex.length() == 1)
            {
                // Single-digit values such as 0x5 are padded to "05" so that every byte takes two
                // characters.
                sHex = "0"+sHex;
            }
            str.append(sHex);
            str.append(" ");
        }
        return str.toString();
    }
}
