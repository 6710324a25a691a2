/*
 * Defines the int constants the DRM agent shares: buffer and key sizes, certificate-type and
 * algorithm selectors, and the result codes its operations return. Success is 0 (DRM_SUCCESS). The
 * DRMAGENT_ errors are small negatives from -1 to -6, and every other error code has the form
 * -(block × 65536 + index), with one block per area: 1 for CO/DCF files, 2 for permissions, 3 for
 * certificate and signature checks, 4 for RO content, 5 for SDKey and 6 for encrypted ROs. For
 * example, PERMISSION_OUT_OF_DATE = -(2 × 65536 + 2) = -131074. DRMUtil.checkRODisplayTime returns
 * DRM_SUCCESS or one of the PERMISSION_ codes.
 */
package com.quatetix.DRMAgent;

/**
 * 
 * <h1>DRM错误码</h1>
 * 
 * <h2>主要功能：</h2>
 * <p>定义RO管理、解密过程中的错误码</p>
 * 
 */

public class GlobalNo 
{
	/**
	 * The positive constants that begin the class are sizes, type selectors and algorithm
	 * selectors, not result codes, so they share the int range with the codes below.
	 * SDKEY_PIN_MAX_LENGTH and AES_KEY_LENGTH are both 16, and SOFTCERT, NOENCRYPTED and
	 * DRM_SUCCESS are all 0. A bare value therefore does not tell you which constant it came from,
	 * only the context of the call does.
	 */
	public static final int		DRM_MLEN	                                        = 128;   //GUID长度
	/**
	 * 
	 * <h2>Security device（加密卡）证书</h2>
	 * <p>Type=1</p>
	 * 
	 */
	public static final int		SDKEYCERT	                                        = 1;
	/**
	 * 
	 * <h2>Software（软件）证书</h2>
	 * <p>Type=0</p>
	 * 
	 */
	public static final int		SOFTCERT	                                        = 0;
	
	/**
	 * 
	 * <h2>AES算法，无RSA</h2>
	 * <p>AESNORSA=1</p>
	 * 
	 */
	public static final int		AESNORSA	                                        = 1;
	/**
	 * 
	 * <h2>软件RSA算法</h2>
	 * <p>AESSOFTRSA=2</p>
	 * 
	 */
	public static final int		AESSOFTRSA	                                        = 2;
	/**
	 * 
	 * <h2>SDSK RSA算法</h2>
	 * <p>AESSDRSA=3</p>
	 * 
	 */
	public static final int		AESSDRSA	                                        = 3;
	/**
	 * 
	 * <h2>SM1算法</h2>
	 * <p>SM1=4</p>
	 * 
	 */
	public static final int		SM1	                                                = 4;
	
    /**
     * 
     * <h2>密钥长度16字节</h2>
     * 
     */
	public static final int		AES_KEY_LENGTH	                                    = 16;    //密钥长度
	
	/**
	 * 
	 * <h2>初始向量长度16字节</h2>
	 * 
	 */
	public static final int		AES_CTR_IV_LENGTH	                                = 16;    //初始向量长度
	
	/**
	 * 
	 * <h2>证书大小</h2>
	 * <p>CERT_FILE_SIZE=5120</p>
	 * 
	 */
	public static final int		CERT_FILE_SIZE	                                    = 5120;
	
	/**
	 * 
	 * <h2>DCF格式文件头大小</h2>
	 * <p>DCF_FILE_HEADER_SIZE=1024</p>
	 * 
	 */
	public static final int		DCF_FILE_HEADER_SIZE	                            = 1024;
	
	
	/**
	 * 
	 * <h2>证书验证成功</h2>
	 * <p>DRM_SUCCESS=0</p>
	 * 
	 */
	public static final int		DRM_SUCCESS	                                        = 0;

	/**
	 * 
	 * <h2>DCF未加密</h2>
	 * <p>NOENCRYPTED=0</p>
	 * 
	 */
	public static final int		NOENCRYPTED	                                        = 0;
	
	/**
	 * 
	 * <h2>参数错误</h2>
	 * <p>DRMAGENT_PARAMETERS_ERROR=-1</p>
	 * 
	 */
	public static final int		DRMAGENT_PARAMETERS_ERROR	                        = -1;
	
	/**
	 * 
	 * <h2>查找证书到文件尾</h2>
	 * <p>DRMAGENT_FIND_CERT_END_ERROR=-4</p>
	 * 
	 */
	public static final int		DRMAGENT_FIND_CERT_END_ERROR	                    = -4;
	
	/**
	 * 
	 * <h2>缓冲区过小</h2>
	 * <p>DRMAGENT_BUFFER_NOT_ENOUGH_ERROR=-5</p>
	 * 
	 */
	public static final int		DRMAGENT_BUFFER_NOT_ENOUGH_ERROR	                =	-5;
	
	/**
	 * 
	 * <h2>生成密码对象失败</h2>
	 * <p>DRMAGENT_GENERATE_CIPHER_ERROR=-6</p>
	 * 
	 */
	public static final int		DRMAGENT_GENERATE_CIPHER_ERROR	                    =-6;
	
	/**
	 * 
	 * <h2>SDKEY错误</h2>
	 * <p>SDKEY_UNKOWN_ERROR=-327937</p>
	 * 
	 */
	public static final int		SDKEY_UNKOWN_ERROR	                                =-327937;
	
	/**
	 * 
	 * <h2>SDCARD中的RO被设备解密</h2>
	 * <p>ENCRYPTED_NO_SDKEY_ERROR=-393217</p>
	 * 
	 */
	public static final int		ENCRYPTED_NO_SDKEY_ERROR	                        = -393217;
	
	/**
	 * 
	 * <h2>SEMEM中的RO被设备解密</h2>
	 * <p>ENCRYPTED_HAVE_SDKEY_ERROR=-393218</p>
	 * 
	 */
	public static final int		ENCRYPTED_HAVE_SDKEY_ERROR	                        = -393218;
	
	/**
	 * 
	 * <h2>SDKey不存在</h2>
	 * <p>SDKEY_NOT_EXIST=-327681</p>
	 * 
	 */
	public static final int		SDKEY_NOT_EXIST	                                    = -327681;
	
	/**
	 * 
	 * <h2>SDKey PIN被锁</h2>
	 * <p>SDKEY_LOCKED=-327683</p>
	 * 
	 */
	public static final int		SDKEY_LOCKED	                                    = -327683;
	
	/**
	 * 
	 * <h2>SDKey PIN错误</h2>
	 * <p>SDKEY_VERIFY_PIN_ERROR=-327682</p>
	 * 
	 */
	public static final int		SDKEY_VERIFY_PIN_ERROR	                            = -327682;

    /**
     * 
     * <h2>修改SDKey PIN错误</h2>
     * <p>SDKEY_CHANGE_PIN_ERROR=-327684</p>
     * 
     */
	public static final int		SDKEY_CHANGE_PIN_ERROR	                            = -327684;

    /**
     * 
     * <h2>SDKey解密失败</h2>
     * <p>SDKEY_DECRYPTED_ERROR=-327685</p>
     * 
     */
	public static final int		SDKEY_DECRYPTED_ERROR	                            = -327685;

    /**
     * 
     * <h2>SDKey参数错误</h2>
     * <p>SDKEY_PARAMETERS_ERROR=-327686</p>
     * 
     */
	public static final int		SDKEY_PARAMETERS_ERROR	                            = -327686;

    /**
     * 
     * <h2>SDKey获取证书失败</h2>
     * <p>SDKEY_GET_CERT_ERROR=-327687</p>
     * 
     */
	public static final int		SDKEY_GET_CERT_ERROR	                            = -327687;

    /**
     * 
     * <h2>SDKey写证书文件失败</h2>
     * <p>SDKEY_WRITE_CERT_FILE_ERROR=-327688</p>
     * 
     */
	public static final int		SDKEY_WRITE_CERT_FILE_ERROR	                        = -327688;

    /**
     * 
     * <h2>SDKey从设备获取信息失败</h2>
     * <p>SDKEY_GET_INFO_FROM_DEVICE_ERROR=-327689</p>
     * 
     */
	public static final int		SDKEY_GET_INFO_FROM_DEVICE_ERROR	                = -327689;

    /**
     * 
     * <h2>SDKey PIN长度太大</h2>
     * <p>SDKEY_PIN_LENGTH_LARGE=-327690</p>
     * 
     */
	public static final int		SDKEY_PIN_LENGTH_LARGE	                            = -327690;

    /**
     * 
     * <h2>SDKey获取证书ID长度太小</h2>
     * <p>SDKEY_CERT_ID_BUFFER_SMALL=-327691</p>
     * 
     */
	public static final int		SDKEY_CERT_ID_BUFFER_SMALL	                        = -327691;

    /**
     * 
     * <h2>SDKey PIN最大长度</h2>
     * <p>SDKEY_PIN_MAX_LENGTH=16</p>
     * 
     */
	public static final int		SDKEY_PIN_MAX_LENGTH	                            = 16;
	
	/**
	 * 
	 * <h2>CO文件不存在或者不是DRMV2格式</h2>
	 * <p>CO_DCF_INVALID_FORMAT=-65537</p>
	 * 
	 */
	public static final int		CO_DCF_INVALID_FORMAT	                            = -65537;
	/**
	 * 
	 * <h2>版本号错误</h2>
	 * <p>CO_DCF_INVALID_VERSION=-65538</p>
	 * 
	 */
	public static final int		CO_DCF_INVALID_VERSION	                            = -65538;
	/**
	 * 
	 * <h2>必备的DRM BOX信息丢失</h2>
	 * <p>CO_DCF_INVALID_BOX=-65539</p>
	 * 
	 */
	public static final int		CO_DCF_INVALID_BOX	                                = -65539;
	/**
	 * 
	 * <h2>创建解密器错误</h2>
	 * <p>CO_CREATE_CIPHER_FAILED=-65540</p>
	 * 
	 */
	public static final int		CO_CREATE_CIPHER_FAILED	                            = -65540;
	/**
	 * 
	 * <h2>创建解密的文件错误</h2>
	 * <p>CO_CREATE_FILE_FAILED=-65541</p>
	 * 
	 */
	public static final int		CO_CREATE_FILE_FAILED	                            = -65541;
	/**
	 * 
	 * <h2>DCF加密算法错误</h2>
	 * <p>CO_DCF_INVALID_ENCRYPTIONMETHOD=-65542</p>
	 * 
	 */
	public static final int		CO_DCF_INVALID_ENCRYPTIONMETHOD	                    = -65542;
	
	/**
	 * 
	 * <h2>DCF填充方案错误</h2>
	 * <p>CO_DCF_INVALID_PADDINGSCHEME=-65543</p>
	 * 
	 */
	public static final int		CO_DCF_INVALID_PADDINGSCHEME	                    = -65543;
	
	/**
	 * 
	 * <h2>DCF头大小错误</h2>
	 * <p>CO_DCF_HEADER_BUFFER_NOT_ENOUGH = -65545</p>
	 * 
	 */
	public static final int		CO_DCF_HEADER_BUFFER_NOT_ENOUGH	                    = -65545;
    /**
     * 
     * <h2>与设备证书OID匹配错误</h2>        
     * <p>CHECK_DEVICE_CERT_ID_ERROR=-196610</p>
     * 
     */
	public static final int		CHECK_DEVICE_CERT_ID_ERROR	                        = -196610;
    /**
     * 
     * <h2>非法设备证书</h2>         
     * <p>CHECK_NO_ROOT_CERT_ERROR=-196616</p>
     * 
     */
	public static final int		CHECK_NO_ROOT_CERT_ERROR	                        = -196616;
    /**
     * 
     * <h2>与CO文件哈希值错误</h2>         
     * <p>CHECK_CO_HASH_ERROR=-196612</p>
     * 
     */
	public static final int		CHECK_CO_HASH_ERROR	                                = -196612;
    /**
     * 
     * <h2>GUID与CO文件中的GUID不相等</h2>         
     * <p>CHECK_GUID_NOT_EQUAL=-196609</p>
     * 
     */
	public static final int		CHECK_GUID_NOT_EQUAL	                            = -196609;
    /**
     * 
     * <h2>RO证书校验错误</h2>         
     * <p>CHECK_RI_CERT_ID_HASH_ERROR=-196611</p>
     * 
     */
	public static final int		CHECK_RI_CERT_ID_HASH_ERROR	                        = -196611;
    /**
     * 
     * <h2>检验RO签名错误</h2>         
     * <p>CHECK_RI_SIGNATURE_ERROR=-196613</p>
     * 
     */
	public static final int		CHECK_RI_SIGNATURE_ERROR	                        = -196613;
    /**
     * 
     * <h2>RO证书已失效</h2>        
     * <p>CHECK_RI_CERT_STATUS_ERROR=-196614</p>
     * 
     */
	public static final int		CHECK_RI_CERT_STATUS_ERROR	                        = -196614;
    /**
     * 
     * <h2>RO证书验证错误</h2>                
     * <p>CHECK_RI_CERT_VERIFY_ERROR=-196615</p>
     * 
     */
	public static final int		CHECK_RI_CERT_VERIFY_ERROR	                        = -196615;
    /**
     * 
     * <h2>无法获取PermissionScope</h2>         
     * <p>RO_INVALID_ENCRYPTED_LEVEL=-262145</p>
     * 
     */
	public static final int		RO_INVALID_ENCRYPTED_LEVEL	                        = -262145;
    /**
     * 
     * <h2>无法获取GUID</h2>                 
     * <p>RO_NO_GUID=-262146</p>
     * 
     */
	public static final int		RO_NO_GUID	                                        = -262146;
    /**
     * 
     * <h2>无法获取Kcek</h2>                 
     * <p>RO_NO_KCEK_ERROR=-262147</p>
     * 
     */
	public static final int		RO_NO_KCEK_ERROR	                                = -262147;
    /**
     * 
     * <h2>无法获取CEK</h2>                 
     * <p>RO_NO_CEK=-262147</p>
     * 
     */
	public static final int		RO_NO_CEK	                                        = -262147;
	
    /**
     * 
     * <h2>无法获取JSON RO哈希值</h2>                 
     * <p>RO_NO_RI_CERT_ID_HASH=-262148</p>
     * 
     */
	public static final int		RO_NO_RI_CERT_ID_HASH	                            = -262148;
    /**
     * 
     * <h2>无法获取设备证书OID</h2>                 
     * <p>RO_NO_DEVICE_CERT_ID=-262149</p>
     * 
     */
	public static final int		RO_NO_DEVICE_CERT_ID	                            = -262149;
    /**
     * 
     * <h2>无法获取CO哈希值</h2>                 
     * <p>RO_NO_CO_HASH=-262150</p>
     * 
     */
	public static final int		RO_NO_CO_HASH	                                    = -262150;
    /**
     * 
     * <h2>无法获取RO签名</h2>                 
     * <p>RO_NO_SIGNATURE=-262151</p>
     * 
     */
	public static final int		RO_NO_SIGNATURE	                                    = -262151;
    /**
     * 
     * <h2>无法获取RO证书</h2>                 
     * <p>RO_NO_RI_CERT=-262152</p>
     * 
     */
	public static final int		RO_NO_RI_CERT	                                    = -262152;
    /**
     * 
     * <h2>RO HMAC校验出错</h2>                 
     * <p>RO_HMAC_ERROR=-262153</p>
     * 
     */
	public static final int		RO_HMAC_ERROR	                                    = -262153;
    /**
     * 
     * <h2>RO RI哈希值校验出错</h2>                 
     * <p>RO_HASH_ERROR=-262154</p>
     * 
     */
	public static final int		RO_HASH_ERROR	                                    = -262154;
    /**
     * 
     * <h2>无法获取c1</h2>                 
     * <p>RO_NO_C1_ERROR=-262155</p>
     * 
     */
	public static final int		RO_NO_C1_ERROR	                                    = -262155;
    /**
     * 
     * <h2>无法获取c2</h2>                 
     * <p>RO_NO_C2_ERROR=-262156</p>
     * 
     */
	public static final int		RO_NO_C2_ERROR	                                    = -262156;
    /**
     * 
     * <h2>无法获取KEK</h2>                 
     * <p>RO_GET_KEK_ERROR=-262157</p>
     * 
     */
	public static final int		RO_GET_KEK_ERROR	                                = -262157;
    /**
     * 
     * <h2>无法获取K</h2>                 
     * <p>RO_GET_K_ERROR=-262158</p>
     * 
     */
	public static final int		RO_GET_K_ERROR	                                    = -262158;
    /**
     * 
     * <h2>无法获取CEK</h2>                 
     * <p>RO_GET_CEK_ERROR=-262159</p>
     * 
     */
	public static final int		RO_GET_CEK_ERROR	                                = -262159;

    /**
     * 
     * <h2>RO显示时间未到</h2>                 
     * <p>PERMISSION_NON_ARRIVAL=-131073</p>
     * 
     */
	public static final int		PERMISSION_NON_ARRIVAL	                            = -131073;
    /**
     * 
     * <h2>RO显示时间过期</h2>                 
     * <p>PERMISSION_OUT_OF_DATE=-131074</p>
     * 
     */
	public static final int		PERMISSION_OUT_OF_DATE	                            = -131074;
    /**
     * 
     * <h2>RO无权限</h2>                 
     * <p>PERMISSION_NO_PERMISSION=-131075</p>
     * 
     */
	public static final int		PERMISSION_NO_PERMISSION	                        = -131075;
    /**
     * 
     * <h2>没有进行安全用户验证</h2>                 
     * <p>PERMISSION_NOT_VERIFY_USER_PIN=-131076</p>
     * 
     */
	public static final int		PERMISSION_NOT_VERIFY_USER_PIN	                    = -131076;
}
