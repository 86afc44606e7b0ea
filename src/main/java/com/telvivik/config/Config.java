/*
 * Collects the names under which phone settings are stored, grouped into nested classes by
 * settings area, plus a few helpers that read, write or interpret those settings. Each value is
 * addressed by three strings passed to ConfigManager: a module name, a submodule name and an item
 * name. A group either declares its own MODULE or inherits it from TELEConfig, PHONEConfig or
 * EUIConfig, and adds its own SUBMODULE. ActionPlanConfig builds a numbered item name from a
 * template before each ConfigManager call. The two checkCustomDhcpOption methods each read the
 * other group's DHCP option so the two stored options stay apart. NetConfig also turns stored
 * language codes into Locale objects and turns stored date-format choices into date patterns and
 * back.
 */
package com.telvivik.config;

import java.util.HashMap;
import java.util.Locale;

public class Config {
	/**
	 * The private constructor keeps the outer class from being instantiated; everything useful is
	 * a static member of a nested class.
	 */
	private Config() {}
	
	/**
	 * Settings for a list of numbered action entries, stored under the MODULE inherited from
	 * EUIConfig and the Action Plan submodule. The per-entry keys carry a %d placeholder that
	 * every accessor fills with the entry id, so TYPE with id 3 becomes "Action3 Type", while
	 * ENTRY_NUMBER has no placeholder and is read as it stands.
	 */
	public static class ActionPlanConfig extends EUIConfig{
		public static final String ENTRY_NUMBER = "Entry Num";
		public static final String SUBMODULE = "Action Plan";
		/**
		 * These are String.format templates taking one int. A key without %d still works with the
		 * accessors, because String.format ignores surplus arguments, but then every id addresses
		 * the same item.
		 */
		public static final String TYPE = "Action%d Type";
		public static final String NUMBER = "Action%d Digit Map";
		public static final String URL = "Action%d URL";
		public static final String LINE = "Action%d Line";
		public static final String DIRECTION = "Action%d Direction";
		
		/**
		 * Formats the key with the id and writes through the ConfigManager instance; this overload
		 * and the int one differ only in the value type handed on.
		 */
		public static void setConfig(String itemKey, int id, String value) {
			ConfigManager cm = ConfigManager.getInstance();
			cm.setConfig(MODULE, SUBMODULE, String.format(itemKey, id), value);
		}
		/**
		 * Builds the item name exactly as setConfig does, so a value written with a given key and
		 * id pair is read back with the same pair.
		 */
		public static String getStringConfig(String itemKey, int id) {
			ConfigManager cm = ConfigManager.getInstance();
			return cm.getStringConfig(MODULE, SUBMODULE, String.format(itemKey, id));
		}
		public static void setConfig(String itemKey, int id, int value) {
			ConfigManager cm = ConfigManager.getInstance();
			cm.setConfig(MODULE, SUBMODULE, String.format(itemKey, id), value);
		}
		/**
		 * Integer counterpart of getStringConfig; what comes back for an item that was never
		 * written is decided by ConfigManager.
		 */
		public static int getIntConfig(String itemKey,int id) {
			ConfigManager cm = ConfigManager.getInstance();
			return cm.getIntConfig(MODULE, SUBMODULE, String.format(itemKey, id));
		}
		
		/**
		 * Reads the count from the fixed ENTRY_NUMBER item, which is never formatted with an id.
		 */
		public static int getEntryNumber() {
			ConfigManager cm = ConfigManager.getInstance();
			return cm.getIntConfig(MODULE, SUBMODULE, ENTRY_NUMBER);
		}
		
		/**
		 * Unlike the other accessors, this hands the raw id to ConfigManager.deleteConfig rather
		 * than a formatted item name; how that id selects what is removed is decided by
		 * ConfigManager.
		 */
		public static void deleteItem(int id) {
			ConfigManager cm = ConfigManager.getInstance();
			cm.deleteConfig(MODULE, SUBMODULE, id);
		}
	}
	
	/**
	 * Declares its own MODULE rather than inheriting one, so its items live outside the EUI, PHONE
	 * and TELE modules.
	 */
	public static class QosConfig {
		public static final String MODULE = "QOS CONFIG MODULE";
		public static final String SUBMODULE = "";
		public static final String VLAN_ID = "VLAN ID";
		public static final String SIGNAL_PRIORITY = "Signalling Priority";
		public static final String VOICE_PRIORITY = "Voice Priority";
		public static final String VIDEO_PRIORITY = "Video Priority";
		/**
		 * Read by AutoUpdateConfig.checkCustomDhcpOption, which keeps a new auto-update DHCP
		 * option from equalling the value stored here.
		 */
		public static final String DHCP_VLAN_OPTION = "DHCP VLAN Option";
		
		/**
		 * Accepts an option only within 128 to 254 inclusive, and only if it differs from the DHCP
		 * option stored for auto update, where a stored 0 counts as unset. Example: option 150
		 * with a stored 150 gives false, and with a stored 0 or 160 gives true; option 100 gives
		 * false without touching the configuration.
		 */
		public static boolean checkCustomDhcpOption(int option) {
			boolean valid = false;
			if (option >= 128 && option <= 254) {
				ConfigManager cm = ConfigManager.getInstance();
				int value = cm.getIntConfig(AutoUpdateConfig.MODULE, AutoUpdateConfig.SUBMODULE, AutoUpdateConfig.DHCP_OPTION);
				if ((value == 0) || (option != value)) {
					valid = true;
				}
			}
			return valid;
		}
	}
	
	/**
	 * Holds only item names; an item here is addressed by the MODULE inherited from EUIConfig,
	 * this SUBMODULE and one of the names.
	 */
	public static class HotelConfig extends EUIConfig {
		public static final String SUBMODULE = "Hotel Config";
		public static final String GUEST_NAME = "Guest Name";
		public static final String GUEST_NUMBER = "Guest Number";
		public static final String SUITE_NUMBER = "Suite Number";
	}
	
	/**
	 * Declares its own MODULE; the three port names are separate items under it.
	 */
	public static class WebServerConfig {
		public static final String MODULE = "MMI CONFIG MODULE";
		public static final String SUBMODULE = "";
		public static final String WEB_SERVER_TYPE = "Web Server Type";
		public static final String TELNET_PORT = "Telnet Port";
		public static final String WEB_HTTP_PORT = "Web Port";
		public static final String WEB_HTTPS_PORT = "Https Web Port";
	}
	
	/**
	 * Names a module and submodule only, with no item names in this group.
	 */
	public static class MCastConfig {
		public static final String MODULE = "MCAST CFG MODULE";
		public static final String SUBMODULE = "Mcast Addr";
	}
	
	/**
	 * Lives under the MODULE inherited from PHONEConfig. Item names are compared as exact strings,
	 * so the lower-case "port" must be used as written.
	 */
	public static class LdapConfig extends PHONEConfig {
		public static final String SUBMODULE  = "LDAP Config";
		public static final String SERVER = "Server";
		public static final String BASE_DN = "Base";
		public static final String USERNAME = "Username";
		public static final String PASSWORD = "Password";
		public static final String CALLING_LINE = "Calling Line";
		public static final String PORT = "port";
		public static final String USE_SSL = "Use SSL";
		public static final String VERSION = "Version";
		public static final String DISPLAY_NAME = "Displayname";
		public static final String TEL_ATTR = "Tel Attr";
		public static final String MOBILE_ATTR = "Mobile Attr";
		public static final String OTHER_ATTR = "Other Attr";
		public static final String TITLE = "Title";
		public static final String AUTHENTICATE = "Authenticate";
		public static final String ANONYMOUS = "Anonymous";
		public static final String ENABLE_SEARCH = "Enable Search";
	}
	
	/**
	 * Phone book items under the PHONEConfig module; LINE stores as "SipLine", not "Line".
	 */
	public static class XmlPhoneBook extends PHONEConfig {
		public static final String NAME = "Name";
		public static final String ADDR = "Addr";
		public static final String AUTH = "Auth";
		public static final String LINE = "SipLine";
		public static final String SUBMODULE = "Xml PhoneBook";
	}
	
	/**
	 * Declares its own MODULE; each softkey item name is kept as the exact stored string.
	 */
	public static class ScreenKeyConfig {
		public static final String MODULE = "SCREEN KEY CONFIG MODULE";
		public static final String SUBMODULE = "";
		public static final String SOFTKEY_MODE = "Softkey Mode";
		public static final String WAITING_SOFTKEY = "Waiting Softkey";
		public static final String CONFERENCE_SOFTKEY = "Conference Softkey";
		public static final String RINGING_SOFTKEY = "Ringing Softkey";
		public static final String ENDING_SOFTKEY = "Ending Softkey";
		public static final String TALKING_SOFTKEY = "Talking Softkey";
		public static final String SELECT_SOFTKEY = "Select Softkey";
		public static final String ALERTING_SOFTKEY = "Alerting Softkey";
		public static final String XALERTINT_SOFTKEY = "XAlerting Softkey";
		
		
		public static final String DIALER_PRE_SOFTKEY = "DialerPre Softkey";
		public static final String DIALER_CALL_SOFTKEY = "DialerCall Softkey";
		public static final String DIALER_CONF_SOFTKEY = "DialerConf Softkey";
		public static final String DIALER_XFER_SOFTKEY = "DialerXfer Softkey";
		public static final String DIALER_CFWD_SOFTKEY = "DialerCfwd Softkey";
	}
	
	/**
	 * Declares its own MODULE. Its SUBMODULE text equals LineConfig.SUBMODULE, but the two groups
	 * use different modules, so their items are kept apart.
	 */
	public static class SipConfig {
		public static final String MODULE = "SIP CONFIG MODULE";
		public static final String SUBMODULE = "SIP Line List";
		
		public static final String DISPLAY_NAME = "Display Name";
		public static final String PHONE_NUMBER = "Phone Number";
		/**
		 * The item name holds two spaces between the words, and since lookups use the string
		 * exactly, callers must use this constant rather than retyping it.
		 */
		public static final String SIP_PORT = "SIP  Port";
		public static final String ENABLE_SIGNAL_CRYPTO = "Signal Crypto";
		public static final String ENABLE_MEDIA_CRYPTO = "Media Crypto";
		public static final String PROXY_ADDR = "Proxy Addr";
		public static final String PROXY_PORT = "Proxy Port";
		public static final String PROXY_USER = "Proxy User";
		public static final String PROXY_PSWD = "Proxy Pswd";
		public static final String ENABLE_REG = "Enable Reg";
		public static final String REGISTER_ADDR = "Register Addr";
		public static final String REGISTER_PORT = "Register Port";
		public static final String REGISTER_USER = "Register User";
		public static final String REGISTER_PSWD = "Register Pswd";
		public static final String REGISTER_TTL = "Register TTL";
		
		/**
		 * Matches by substring rather than equality, so an item name matches when it merely
		 * contains the given key. A null itemName gives false, while a null item with a non-null
		 * itemName makes contains throw NullPointerException.
		 */
		public static boolean isItem(String itemName, String item) {
			boolean res = false;
			if (itemName != null) {
				res = itemName.contains(item);
			}
			
			return res;
		}
	}
	
	/**
	 * Declares its own MODULE for the remote-management settings.
	 */
	public static class TR069Config {
		public static final String MODULE = "TR069 CONFIG MODULE";
		public static final String SUBMODULE = "";
		public static final String ENABLE_TR069 = "Enable TR069";
		public static final String AUTO_LOGIN = "TR069 Auto Login";
		public static final String TR069_TONE = "TR069 Tone";
		public static final String ACS_SERVER_TYPE = "ACS Server Type";
		public static final String ACS_URL = "ACS URL";
		public static final String ACS_USERNAME = "ACS UserName";
		public static final String ACS_PASSWORD = "ACS Password";
		public static final String CPE_USERNAME = "CPE UserName";
		public static final String CPE_PASSWORD = "CPE Password";
		public static final String CPE_SERIAL_NUMBER = "CPE SerialNumber";
		public static final String PERIODIX_INTERVAL = "Periodix Interval";
		public static final String AREA_CODE= "Area Code";
		
		/**
		 * Exact, case-sensitive match, with false for a null itemName; a null item also gives
		 * false here, because equals accepts null.
		 */
		public static boolean isItem(String itemName, String item) {
			boolean res = false;
			if (itemName != null) {
				res = itemName.equals(item);
			}
			
			return res;
		} 
	}
	
	/**
	 * Declares its own MODULE. Its VIDEO_RESOLUTION text equals DspConfig.VIDEO_RESOLUTION, yet
	 * the differing modules make them separate items.
	 */
	public static class AutoUpdateConfig {
		public static final String MODULE = "AUTOUPDATE CONFIG MODULE";
		public static final String SUBMODULE = "";
		public static final String ENABLE_AUTO_FW_INFO = "Enable Auto FW Info";
		public static final String FW_UPGRADE_URL1 = "FW Upgrade Url1";
		public static final String FW_UPGRADE_URL2 = "FW Upgrade Url2";
		public static final String DHCP_OPTION = "DHCP Option";
		public static final String FW_UPGRADE_INTERVAL = "FW Upgrade interval";
		public static final String VIDEO_RESOLUTION = "Video Resolution";
		
		public static boolean isItem(String itemName, String item) {
			boolean res = false;
			if (itemName != null) {
				res = itemName.equals(item);
			}
			
			return res;
		}
		
		/**
		 * Mirror of QosConfig.checkCustomDhcpOption with the roles swapped: the option must lie
		 * within 128 to 254 and must differ from the stored QoS DHCP VLAN option unless that is 0.
		 * Example: option 200 against a stored VLAN option of 200 gives false.
		 */
		public static boolean checkCustomDhcpOption(int option) {
			boolean valid = false;
			if (option >= 128 && option <= 254) {
				ConfigManager cm = ConfigManager.getInstance();
				int value = cm.getIntConfig(QosConfig.MODULE, QosConfig.SUBMODULE, QosConfig.DHCP_VLAN_OPTION);
				if ((value == 0) || (option != value)) {
					valid = true;
				}
			}
			return valid;
		} 
	}
	
	/**
	 * Declares its own MODULE with a single exact-match helper like EUIConfig's.
	 */
	public static class DspConfig {
		public static final String MODULE = "DSP CONFIG MODULE";
		public static final String SUBMODULE = "";
		public static final String VIDEO_RESOLUTION = "Video Resolution";
		public static final String VIDEO_BIT_RATE = "Video Bit Rate";
		
		public static boolean isItem(String itemName, String item) {
			boolean res = false;
			if(itemName != null) {
				res = itemName.equals(item);
			}
			
			return res;
		} 
	}
	
	/**
	 * Inherits MODULE from TELEConfig, so dial plan entries sit in the tele module, not the EUI
	 * one.
	 */
	public static class DialPlanConfig extends TELEConfig {
		public static final String SUBMODULE = "Dial Plan List";
		
		public static final String NUMBER = "Number";
		public static final String APPLY_TO_CALL = "ApplyToCall";
		public static final String LINE = "Line";
		public static final String MATCH_TO_SEND = "MatchToSend";
		public static final String ALIAS = "Alias";
		public static final String DELLEN = "DelLen";
		public static final String SUFFIX = "Suffix";
		/**
		 * The same text as ActionPlanConfig.ENTRY_NUMBER, but under a different module and
		 * submodule, so the two counts are separate items.
		 */
		public static final String ENTERY_NUM = "Entry Num";
		public static final String MEDIA = "Media";
		public static final String ADDRESS = "address";
		public static final String PORT = "port";
	}
	
	/**
	 * Inherits MODULE from EUIConfig and reuses the SIP Line List submodule text, so these
	 * call-handling items share a submodule name with SipConfig while sitting in a different
	 * module.
	 */
	public static class LineConfig extends EUIConfig {
		public static final String SUBMODULE = "SIP Line List";
		
		public static final String ALWAYS_FWD = "Always FWD";
		public static final String ALWAYS_FWD_NUM = "Always FWD Num";
		public static final String BUSY_FWD = "Busy FWD";
		public static final String BUSY_FWD_NUM = "Busy FWD Num";
		public static final String NO_ANSWER_FWD = "No Answer FWD";
		public static final String NO_ANS_FWD_NUM = "NoAns FWD Num";
		public static final String FWD_TIMER = "FWD Timer";
		public static final String ENABLE_DND = "Enable DND";
		public static final String ENABLE_HOTLINE = "Enable Hotline";
		public static final String HOT_LINE_NUM = "Hotline Num";
		public static final String AUTO_ANSWER = "Auto Answer";
		public static final String SELECT_TONE = "Ring Type";
		public static final String MWI_NUM = "MWI Num";
		public static final String NO_ANS_TIME = "NoAnswerTime";
		public static final String WARM_LINE_NUM = "WarmLine Time";
		
		
		/**
		 * Hides EUIConfig.isItem with a substring match, so the version that runs depends on the
		 * class named in the call. Example: LineConfig.isItem("Always FWD Num", ALWAYS_FWD) is
		 * true, while EUIConfig.isItem gives false for the same pair.
		 */
		public static boolean isItem(String itemName, String item) {
			boolean res = false;
			if (itemName != null) {
				res = itemName.contains(item);
			}
			
			return res;
		}
	}
	
	/**
	 * Bluetooth items under the EUIConfig module.
	 */
	public static class BluetoothConfig extends EUIConfig {
		public static final String SUBMODULE = "BT Config";
		public static final String ENABLE_BLUETOOTH = "Enable Bluetooth";
		public static final String ENABLE_AUTO_CONNECT_HEADSET = "Enable Auto Conn Hs";
		public static final String BLUETOOTH_HEADSET_RINGTONE = "Bt Headset RingTone";
		public static final String BLUETOOTH_HEADSET_INFO = "Bt Headset Info";
		public static final String BLUETOOTH_DEVICE_NAME = "Bt Device Name";
		
		/**
		 * Joins name and address with a slash, so ("Headset", "AA:BB") becomes "Headset/AA:BB". A
		 * null argument is appended as the text "null", because StringBuilder.append does that.
		 */
		public static final String getBluetoothHeadsetInfo(String name, String address) {
			StringBuilder builder = new StringBuilder();
			builder.append(name);
			builder.append("/");
			builder.append(address);
			return builder.toString();
		}
	}
	
	/**
	 * Display items under the EUIConfig module; the greeting, timeout, sleep and period names are
	 * all separate string keys.
	 */
	public static class DisplayConfig extends EUIConfig {
		public static final String SUBMODULE = "Display Config";
		
		public static final String CURRENT_PASSWORD = "Current Password";
		public static final String ENABLE_LCD_PASSWORD = "Enable LCD Password";
		public final static String ENABLE_GREETINGS = "Enable Greetings";
		public final static String SCREEN_GREETINGS = "Screen Greetings";
		public final static String SCREEN_TIMEOUT = "Screen Timeout";
		public final static String SCREEN_SAVER_TYPE = "Screen Saver Type";
		public final static String SCREEN_SAVER_APP = "Screen Saver App";
		public final static String HIDE_CALL_LOG_REGION = "Hide History Region";
		public final static String SLEEP_TIMEOUT = "Sleep Timeout";
		public final static String ENABLE_POWER_LED = "Enable Power LED";
		public final static String ENABLE_LED_SMS = "Enable SMS LED";
		public final static String ENABLE_LED_MWI = "Enable MWI LED";
		public final static String ENABLE_LED_MISSCALL = "Enable MissCall LED";
		public final static String SLEEP_AFTER_SCREENSAVER = "Sleep After Active";
		public final static String OPERATOR_MODE = "Operator Mode";
		public final static String PERIOD_START_TIME1 = "Period One Start";
		public final static String PERIOD_END_TIME1 = "Period One End Time";
		public final static String PERIOD_START_TIME2 = "Period Two Start";
		public final static String PERIOD_END_TIME2 = "Period Two End Time";
		public final static String ENABLE_SHORTCUTS = "Enable Shortcuts";
		public static final String ENABLE_ACTIVE_PERIOD = "Enable ActivePeriod";

		/**
		 * Plain int values kept beside the string keys; nothing in this class ties them to a
		 * particular item.
		 */
		public static final int TYPE_DISABLED = 0;
		public static final int TYPE_SCREEN_OFF = 1;
		public static final int TYPE_SCREEN_SAVER = 2;
	}
	
	/**
	 * Port items under the EUIConfig module. Every item name here starts with "P1 ", so the exact
	 * prefix is part of the key.
	 */
	public static class PortConfig extends EUIConfig {
		public static final String SUBMODULE = "Port Config";
		
		public static final String PSW_DIAL_PREFIX = "P1 Psw Dial Prefix";
		public static final String PSW_DIAL_LENGTH = "P1 Psw Dial Length";
		public static final String PSW_DIAL_MDOE = "P1 Psw Dial Mode";
		public static final String DND_SPACE_TIME = "P1 DND Space Time";
		public static final String DND_MODE = "P1 DND Mode";
		public static final String ENABLE_DND = "P1 Enable DND";
		public static final String ENABLE_SPACE_DND = "P1 Enable Space DND";
		public static final String BAN_DIAL_OUT = "P1 Ban Dial Out";
		public static final String AUTO_ONHOOK_TIME = "P1 Auto Onhook Time";
		public static final String AUTO_REDIAL_DELAY = "P1 AutoRedial Delay";
		public static final String AUTO_REDIAL_TIMES = "P1 AutoRedial Times";
		public static final String USE_AUTO_REDIAL = "P1 Use Auto Redial";
		public static final String CALL_WAITING = "P1 CallWaiting";
		public static final String CWAITING_TONE = "P1 CWaiting Tone";
		public static final String CALL_CONFERENCE = "P1 CallConference";
		public static final String CALL_TRANSFER = "P1 CallTransfer";
		public static final String CALL_SEMIXFER = "P1 CallSemiXfer";
		public static final String PLAY_TALK_DTMF_TONE = "P1 Talk DTMF Tone";
		public static final String PLAY_DIAL_DTMF_TONE = "P1 Dial DTMF Tone";
		public static final String ENABLE_MULTILINE = "P1 Enable MultiLine";
		public static final String CALL_COMPLETE = "P1 Call Complete";
		public static final String AUTO_ONHOOK = "P1 Auto Onhook";
		public static final String ENABLE_DND_WHITE_LIST = "P1 Enable DND WList";
		/**
		 * Each DND_VALUE constant has a DND_MODE twin with the same number, from 0 to 3, so either
		 * name yields the same stored value.
		 */
		public static final int DND_VALUE_DISABLED = 0;
		public static final int DND_MODE_OFF = 0;
		public static final int DND_VALUE_PHONE = 1;
		public static final int DND_MODE_PHONE = 1;
		public static final int DND_VALUE_LINE = 2;
		public static final int DND_MODE_LINE = 2;
		public static final int DND_VALUE_SERVER = 3;
		public static final int DND_MODE_SERVER = 3;
		public static final String INTERCOM_BARGE = "P1 Intercom Barge";
		public static final String INTERCOM_TONE = "P1 Intercom Tone";
		public static final String INTERCOM_MUTE = "P1 Intercom Mute";
		public static final String ENABLE_INTERCOM = "P1 Enable Intercom";
		public static final String HIDE_DTMF_TYPE = "P1 Hide DTMF Type";
		public static final String ALLOW_IP_CALL = "P1 Allow IP Call";
		public static final String MUTE_RINGING = "P1 Mute Ringing";
		
		/**
		 * These two strings have no "P1 " prefix and are not used as item names by any helper
		 * here.
		 */
		public static final String ACTION_OPEN_DND = "com.telvivik.mtservice.action.OPEN_DND";
		public static final String ACTION_CLOSE_DND = "com.telvivik.mtservice.action.CLOSE_DND";
	}
	
	/**
	 * Telephony items under the EUIConfig module, distinct from TELEConfig's module despite the
	 * similar name.
	 */
	public static class TeleConfig extends EUIConfig {
		public static final String SUBMODULE = "Tele Config";
		
		public static final String ENABLE_AUTO_HEADSET = "Enable Auto Headset";
		public static final String ENABLE_BLACKLIST = "Call Block Type";
		public static final String COUNTRY_CODE = "Country Code";
		public static final String AREA_CODE = "Area Code";
		public static final String DEFAULT_DIAL_MODE = "Default Dial Mode";
		public static final String DEFAULT_VIDEO_MODE = "Default Video Mode";
		public static final String CALL_WAITING_CODE = "CallWaiting code";
		public static final String HOLD_DTMF_CODE = "Hold DTMF Code";
		public static final String TRANSFER_DTMF_CODE = "Transfer DTMF Code";
		public static final String CONFER_DTMF_CODE = "Confer DTMF Code";
		public static final String SIP_NUMBERING_PLAN = "SIP Number Plan";
		public static final String DEFAULT_EXT_LINE = "Default Ext Line";
		public static final String DEFAULT_ANS_MODE = "Default Ans Mode";
		public static final String DEFAULT_ANS_CHANNEL = "Default Ans Channel";
		/**
		 * ENABLE_DIAL_BY_POUND and DIAL_BY_BOUND hold the same text, so both address one stored
		 * item.
		 */
		public static final String ENABLE_DIAL_BY_POUND = "Dial by Pound";
		public static final String DIAL_BY_BOUND = "Dial by Pound";
		public static final String BTRANSFER_BY_BOUND = "BTransfer by Pound";
		public static final String SELECT_YOUR_TONE = "Select Your Tone";
		public static final String ENABLE_DIAL_PREFIX = "Enable Dial Prefix";
		public static final String HIDE_LOCAL_CODE = "Hide Local Code";
		public static final String RECORD_TYPE = "Record Type";
		public static final String ENABLE_RECORD  ="Enable Record";
		public static final String RECORD_FILE_PATH = "Record File Path";
		public static final String ENABLE_DEFAULT_LINE = "Enable Default Line";
		public static final String ENABLE_CANCEL_VIDEO_INVITE = "Cancel Video Invite";
		public static final String RING_IN_HEADSET = "Ring in Headset";
		public static final String AUDO_HANDLE_VIDEO = "Auto HandleVideo";
		public static final String CALLER_NAME_PRIORITY = "Caller Name Type";
		public static final String ENABLE_CALL_BARRING = "Enable CallBar";
		public static final String DIAL_PLAN_OPTION = "Dial Plan Option";
		public static final String IM_APP_PACKAGE_INFO = "IM App Package Info";
		public static final String ENABLE_CALLLOGS = "Enable CallLogs";
		public static final String ENABLE_IM_APP = "Enable IM App";
		public static final String SUPPORTED_IM_SET = "Supported IM Set";
		public static final String ENABLE_AUTO_SELLINE = "Enable Auto SelLine"; 
		public static final String EMERGENCY_CALL = "Emergency Call";
		public static final String DIAL_BY_TIMEOUT = "Dial by Timeout";
		public static final String DIAL_TIMEOUT_VALUE = "Dial Timeout value";
		public static final String FIXED_LENGTH_NUMS = "Fixed Length Nums";
		public static final String DIAL_FIXED_LENGTH = "Dial Fixed Length";
		public static final String ONHOOK_TO_AXFER = "Onhook to AXfer";
		public static final String ONHOOK_TO_BXFER = "Onhook to BXfer";
		public static final String ENABLE_E164 = "Enable E.OneSixFour";
		public static final String OFFHOOK_TO_OPEN_APP = "Offhook to Open App";
		public static final String DIAL_PREFIX = "Dial Prefix";
		
		/**
		 * Int values paired with the RECORD_TYPE item name above.
		 */
		public static final int RECORD_TYPE_LOCAL = 0;
		public static final int RECORD_TYPE_SIP_INFO = 1;
	}
	
	/**
	 * Network, time, date and language items under the EUIConfig module, plus helpers that turn
	 * stored language and date codes into usable forms.
	 */
	public static class NetConfig extends EUIConfig {
		public static final String SUBMODULE = "Net Config";
		
		public static final String ENABLE_PPPOE = "Enable PPPoE";
		public static final String PPPOE_USER = "PPPoE User";
		public static final String PPPOE_PASSWORD = "PPPoE Password";
		public static final String PPPOE_AUTO_RECNCT = "PPPoE Auto Recnct";
		public static final String PPPOE_AUTO_CONNECT= "PPPoE Auto Connect";
		
		public static final String ENABLE_TELNET = "Enable Telnet";
		public static final String TIME_ZONE = "Time Zone";
		public static final String SECOND_NTP_SERVER = "Second SNTP Server";
		public static final String NTP_SERVER = "NTP Server";
		public static final String NTP_TIMEOUT = "SNTP Timeout";
		
		public static final String ENABLE_DHCP = "Enable DHCP";
		public static final String RRIMARY_DNS = "Primary DNS";
		public static final String SECONDARY_DNS = "Secondary DNS";
		public static final String WAN_IP = "WAN IP";
		public static final String WAN_SUBNET_MASK = "WAN Subnet Mask";
		public static final String WAN_GATEWAY = "WAN Gateway";
		
		public static final String DATE_FORMAT = "Date Format";
		public static final String DATE_SEPERATOR = "Date Seperator";
		public static final String TIME_FORMAT = "Time Format";
		
		public static final String ENABLE_NTP = "Enable NTP";
		public static final String MANUALLY_SET_TIME = "Manually Set Time";
		public static final String MANUALLY_SET_DATE = "Manually Set Date";
		public static final String DEFAULT_LANGUAGE = "Default Language";
		
		public static final String DHCP_AUTO_DNS = "DHCP Auto DNS";
		public static final String DHCP_AUTO_TIME = "DHCP Auto Time";
		public static final String DOMAIN_NAME = "Domain Name";
		
		public final static String AGENT_CUSTOMIZE = "Agent Customize";
		public final static int AGENT_CUSTOMIZE_TEO = 3;
		
		public static final String USE_VENDOR_CLASS_ID = "Use Vendor Class ID";
		public static final String VENDOR_CLASS_ID = "Vendor Class ID";
		
		/**
		 * The codes run from 1 to 18 with no gaps, in an order that differs from their listing; -1
		 * is the one code left out of the map below.
		 */
		public static final int LANGUAGE_UNKOWN = -1;
		public static final int LANGUAGE_EN_GB = 1;
		public static final int LANGUAGE_ZH_CN = 2;
		public static final int LANGUAGE_ZH_TW = 4;
		public static final int LANGUAGE_DE_DE = 3;//德语
		public static final int LANGUAGE_FR_FR = 5;// 法语
		public static final int LANGUAGE_ES = 6;// 西班牙语
		public static final int LANGUAGE_ES_ES = 17;// 西班牙（西班牙）
		public static final int LANGUAGE_PT_BR = 18;// 葡萄牙（巴西）
		public static final int LANGUAGE_IT_IT = 7;// 意大利
		public static final int LANGUAGE_PT_PT = 8;// 葡萄牙
		public static final int LANGUAGE_KO_KR = 9;
		public static final int LANGUAGE_TH_TH = 11;
		public static final int LANGUAGE_RU_RU = 12;
		public static final int LANGUAGE_IW_IL = 13;//希伯来
		public static final int LANGUAGE_HU_HU = 16;// 匈牙利
		public static final int LANGUAGE_SK_SK = 10;// 斯科洛伐克
		public static final int LANGUAGE_TR_TR = 14;// 土耳其
		public static final int LANGUAGE_PL_PL = 15;
		
		/**
		 * Filled once when the class is initialised and only read afterwards by
		 * getLocaleFromLanguage.
		 */
		private static HashMap<Integer, Locale> sLanguageMap = new HashMap<Integer, Locale>();
		static {
			// Code 1 maps to Locale.US, and languages without a constant in Locale are built from
			// ISO 639 codes, for example "he" for code 13.
			sLanguageMap.put(LANGUAGE_EN_GB, Locale.US);
			sLanguageMap.put(LANGUAGE_ZH_CN, Locale.CHINA);
			sLanguageMap.put(LANGUAGE_DE_DE, Locale.GERMAN);
			sLanguageMap.put(LANGUAGE_ZH_TW, Locale.TAIWAN);
			sLanguageMap.put(LANGUAGE_FR_FR, Locale.FRENCH);
			sLanguageMap.put(LANGUAGE_ES, new Locale("es"));
			sLanguageMap.put(LANGUAGE_IT_IT,Locale.ITALIAN);
			sLanguageMap.put(LANGUAGE_PT_PT, new Locale("pt"));
			sLanguageMap.put(LANGUAGE_KO_KR, Locale.KOREAN);
			sLanguageMap.put(LANGUAGE_SK_SK, new Locale("sk"));
			sLanguageMap.put(LANGUAGE_TH_TH, new Locale("th"));
			sLanguageMap.put(LANGUAGE_RU_RU, new Locale("ru"));
			sLanguageMap.put(LANGUAGE_IW_IL, new Locale("he"));
			sLanguageMap.put(LANGUAGE_TR_TR, new Locale("tr"));
			sLanguageMap.put(LANGUAGE_PL_PL, new Locale("pl"));
			sLanguageMap.put(LANGUAGE_HU_HU, new Locale("hu"));
			sLanguageMap.put(LANGUAGE_ES_ES, new Locale("es", "ES"));
			sLanguageMap.put(LANGUAGE_PT_BR, new Locale("pt", "BR"));
		}
		
		/**
		 * The int is autoboxed to an Integer key. Each code from 1 to 18 returns a Locale, while
		 * LANGUAGE_UNKOWN, 0 or any other number returns null, so callers must handle null.
		 */
		public static Locale getLocaleFromLanguage(int language) {
			return sLanguageMap.get(language);
		}
		
		/**
		 * Picks the field order from entryValue and the separator from entrySeperatoValue.
		 * Example: (1, 2) starts from "dd-MM-yyyy" and ends as "dd.MM.yyyy". An unknown order
		 * keeps yyyy-MM-dd, so (7, 3) gives "yyyy MM dd".
		 */
		public static String getDateFormat(int entryValue,int entrySeperatoValue) {
			String dateMode  = "yyyy-MM-dd";
			switch (entryValue) {
			case 0://"YMD/yyyy-MM-dd/"
				dateMode = "yyyy-MM-dd";
				break;
			case 1://"DMY/dd-MM-yyyy"
				dateMode = "dd-MM-yyyy";
				break;
			case 2://"MDY/MM-dd-yyyy"
				dateMode = "MM-dd-yyyy";
				break;

			default:
				break;
			}
			
			// An unknown separator code falls back to a slash, so (0, 9) gives "yyyy/MM/dd". Code
			// 1 leaves the dashes in place.
			String replaceSeperator = "/";
			switch (entrySeperatoValue) {
			case 0://"/"
				replaceSeperator = "/";
				break;
			case 1://"-"
				replaceSeperator = "-";
				break;
			case 2://"."
				replaceSeperator = ".";
				break;
			case 3://" "
				replaceSeperator = " ";
				break;

			default:
				break;
			}
			// replaceAll takes a regular expression, but a literal dash in it only matches dashes.
			// The replacement characters are all taken literally, since none of them is a dollar
			// sign or a backslash.
			dateMode = dateMode.replaceAll("-", replaceSeperator);
			return dateMode;
		}
		
		/**
		 * Reverses getDateFormat by looking only at the leading field, so the separator plays no
		 * part. Example: "MM/dd/yyyy" gives 2. A null, an empty string or an unrecognised start
		 * gives 0, the same as yyyy first, so getDateFormatValue(getDateFormat(n, s)) returns n
		 * for n from 0 to 2.
		 */
		public static int getDateFormatValue(String value) {
			if(value != null) {
				if (value.startsWith("yyyy")) {
					return 0;
				}
				
				if (value.startsWith("dd")) {
					return 1;
				}
				
				if (value.startsWith("MM")) {
					return 2;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Directory credentials under the PHONEConfig module; the "BWDir1" prefix is part of each
	 * stored name.
	 */
	public static class BWDIRConfig extends PHONEConfig {
		public static final String SUBMODULE  = "BW Directory Conf";
		
		public static final String USER_DIR_NAME = "BWDir1 Username";
		public static final String USER_DIR_PASSWORD = "BWDir1 Password";
		public static final String USER_DIR_URL = "BWDir1 URL";
	}
	
	/**
	 * Call log credentials under the PHONEConfig module, in their own submodule separate from the
	 * directory one.
	 */
	public static class BWLOGConfig extends PHONEConfig {
		public static final String SUBMODULE  = "BW Calllogs Conf";
		
		public static final String USER_CLOG_NAME = "BWCLog1 Username";
		public static final String USER_CLOG_PASSWORD = "BWCLog1 Password";
		public static final String USER_CLOG_URL = "BWCLog1 URL";
	}
	
	/**
	 * Names only a module and one item; there is no SUBMODULE field in this group.
	 */
	public static class GLOBALConfig {
		public static final String MODULE = "GLOBAL CONFIG MODULE";
		public static final String ACTIVE_URI_IP = "Active Uri IP";
	}
	
	/**
	 * Base holding just the tele MODULE name; DialPlanConfig inherits it through static field
	 * lookup.
	 */
	public static class TELEConfig {
		public static final String MODULE = "TELE CONFIG MODULE";
	}
	
	/**
	 * Base holding just the phone MODULE name, inherited by LdapConfig, XmlPhoneBook, BWDIRConfig
	 * and BWLOGConfig.
	 */
	public static class PHONEConfig {
		public static final String MODULE = "PHONE CONFIG MODULE";
	}
	
	/**
	 * Base holding the EUI MODULE name and the exact-match isItem; ActionPlanConfig refers to
	 * MODULE unqualified and resolves it to this field.
	 */
	public static class EUIConfig{
		public static final String MODULE = "EUI CONFIG MODULE";
		/**
		 * Exact, case-sensitive comparison with false for a null itemName. Subclasses inherit it
		 * unless they declare their own static isItem, as LineConfig does.
		 */
		public static boolean isItem(String itemName, String item) {
			boolean res = false;
			if (itemName != null) {
				res = itemName.equals(item);
			}
			
			return res;
		} 
	}
	
	/**
	 * Negative int codes, numbered -2 to -11 in order; nothing in this file returns or checks
	 * them.
	 */
	public static class Error {
		public static final int EUI_DIALPLAN_PHONENUMBER = -2;
		public static final int EUI_DIALPLAN_ALIASDELLEN = -3;
		public static final int EUI_DIALPLAN_ENTRY_NUM = -4;
		public static final int DTMF2833_PAYLOAD_TYPE_ERROR = -5;
		public static final int ILBC_PAYLOAD_TYPE_ERROR = -6;
		public static final int AMR_PAYLOAD_TYPE_ERROR = -7;
		public static final int AMRWB_PAYLOAD_TYPE_ERROR = -8;
		public static final int VID_H264_PAYLOAD_TYPE_ERROR = -9;
		public static final int VID_MPEG4_H264_PAYLOAD_TYPE_ERROR = -10;
		public static final int VID_H263PLUS_PAYLOAD_TYPE_ERROR = -11;
	}
}
