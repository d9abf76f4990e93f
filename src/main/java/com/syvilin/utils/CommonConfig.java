/*
 * Holds the app's shared settings as static state: integer task codes, a shared DBHelper
 * reference, a network flag, the server base address and a long list of server script paths. The
 * base is built once during class initialization from the syvilin.host system property, and only
 * locationPrexUrl already has it joined on. Every other path is relative and starts with '/', so
 * it forms a full address only once appended to getUrl(). Static fields initialize top to bottom,
 * so mainUrl must stay declared above any field that reads it.
 */
package com.syvilin.utils;

import android.content.Context;

import com.seldanix.tool._Tool;

public class CommonConfig {

	/**
	 * Kept outside the chain below: at -1 it can never equal any code derived from STARTAPP_TASK,
	 * since those all count upward from 0.
	 */
	public static final int PREXLOCATION_TASK = -1;
	/**
	 * Root of the chain; each following code is the one above plus 1, so inserting or removing a
	 * line renumbers everything after it and leaves the trailing number comments stale.
	 */
	public static final int STARTAPP_TASK = 0;
	/**
	 * Worked: STARTAPP_TASK 0 plus 1 gives 1, and every later line repeats the step, so
	 * Message_status ends at 59 with no gaps or repeats.
	 */
	public static final int MAIN_LIST_TASK = STARTAPP_TASK + 1; // 1
	public static final int IMAGE_UPLOAD = MAIN_LIST_TASK + 1; // 2
	public static final int OWNER_IMAGE_UPLOAD = IMAGE_UPLOAD + 1; // 3
	public static final int PET_IMAGE_UPLOAD = OWNER_IMAGE_UPLOAD + 1; // 4
	public static final int PET_VEDIO_UPLOAD = PET_IMAGE_UPLOAD + 1; // 5
	public static final int PET_SELECT_TASK = PET_VEDIO_UPLOAD + 1; // 6
	public static final int PET_FRIEND_TASK = PET_SELECT_TASK + 1; // 7
	public static final int PET_GROUP_TASK = PET_FRIEND_TASK + 1; // 8
	public static final int PET_CALL_TYPE_TASK = PET_GROUP_TASK + 1; // 9
	public static final int PET_CALL_INFO_TASK = PET_CALL_TYPE_TASK + 1; // 10
	public static final int PET_CALL_ADD_TASK = PET_CALL_INFO_TASK + 1; // 11
	public static final int PET_CLUB_TASK = PET_CALL_ADD_TASK + 1; // 12
	public static final int PET_GAME_TASK = PET_CLUB_TASK + 1; // 13
	public static final int PET_ACTIVITY_TASK = PET_GAME_TASK + 1; // 14
	public static final int PET_SETINFO_TASK = PET_ACTIVITY_TASK + 1; // 15
	public static final int PET_SETINFO_UPDATE_TASK = PET_SETINFO_TASK + 1; // 16
	public static final int PET_SETINFO_ADDIMAGE_TASK = PET_SETINFO_UPDATE_TASK + 1; // 17
	public static final int PET_SETINFO_UPLOAD_VEDIO_TASK = PET_SETINFO_ADDIMAGE_TASK + 1; // 18
	public static final int PET_SETINFO_PLAYE_VEDIO_TASK = PET_SETINFO_UPLOAD_VEDIO_TASK + 1; // 19
	public static final int PET_FRIEND_POINT_TASK = PET_SETINFO_PLAYE_VEDIO_TASK + 1; // 20
	public static final int PET_FRIEND_COMMENT_TASK = PET_FRIEND_POINT_TASK + 1; // 21
	/**
	 * The TASK_ codes continue the same counter rather than restarting, so they never collide with
	 * the PET_ codes above.
	 */
	public static final int TASK_LIST_MAIN = PET_FRIEND_COMMENT_TASK + 1; // 22
	public static final int TASK_REFRESH_LIST = TASK_LIST_MAIN + 1; // 23
	public static final int TASK_LOADER_MORE = TASK_REFRESH_LIST + 1; // 24
	public static final int TASK_LOADER_MORE_PULL = TASK_LOADER_MORE + 1; // 25
	public static final int TASK_PET_TYPE = TASK_LOADER_MORE_PULL + 1; // 26
	public static final int TASK_PET_CHILE_TYPE = TASK_PET_TYPE + 1; // 27
	public static final int TASK_GROUP_MEMBER = TASK_PET_CHILE_TYPE + 1; // 28
	public static final int TASK_CLUB_DETALI = TASK_GROUP_MEMBER + 1; // 29
	public static final int TASK_REGISTER_OWNER = TASK_CLUB_DETALI + 1; // 30
	public static final int TASK_REGISTER_PET = TASK_REGISTER_OWNER + 1; // 31
	public static final int TASK_REGISTER_CHECK_USER = TASK_REGISTER_PET + 1;// 32
	public static final int TASK_PET_LOGIN = TASK_REGISTER_CHECK_USER + 1; // 33
	public static final int TASK_PET_SEARCH = TASK_PET_LOGIN + 1; // 34
	public static final int TASK_PET_ATTENTION = TASK_PET_SEARCH + 1; // 35
	public static final int TASK_PET_LAHEI = TASK_PET_ATTENTION + 1; // 36
	public static final int TASK_PET_CANCLEATTEENTION = TASK_PET_LAHEI + 1; // 37
	public static final int TASK_GROUP_createGROUP = TASK_PET_CANCLEATTEENTION + 1; // 38
	public static final int TASK_PET_quxiLAHEI = TASK_GROUP_createGROUP + 1; // 39
	public static final int TASK_GROUP_addIMAGE = TASK_PET_quxiLAHEI + 1; // 40
	/**
	 * The mixed-case names here are still plain ints in the same sequence, so the codes stay
	 * unique across the whole range from -1 to 59.
	 */
	public static final int TeamMember_waitingAgreeList = TASK_GROUP_addIMAGE + 1; // 41
	public static final int TeamMember_Reject = TeamMember_waitingAgreeList + 1; // 42
	public static final int TeamMember_agree = TeamMember_Reject + 1; // 43
	public static final int voted_count = TeamMember_agree + 1; // 44
	public static final int eventTopMaleFemale_attend = voted_count + 1; // 45
	public static final int eventTopMaleFemale_searchList = eventTopMaleFemale_attend + 1; // 46
	public static final int TASK_SEE_Integral = eventTopMaleFemale_searchList + 1;// 47
	public static final int PETGROUPLIST_SEARCH = TASK_SEE_Integral + 1; // 48
	public static final int TASK_GAME_Rules = PETGROUPLIST_SEARCH + 1; // 49
	public static final int TASK_MY_Action = TASK_GAME_Rules + 1; // 50
	public static final int PETNEWSINFO_ADD = TASK_MY_Action + 1; // 51
	public static final int Task_ACTION_Change = PETNEWSINFO_ADD + 1; // 52
	/**
	 * Declared in the order 3, 5, 4, 2, 1, so the numeric values do not follow the suffixes:
	 * filter_adCheck3 is 53 while filter_adCheck1 is 57. Anything pairing these with the
	 * filterAdCheck paths has to match by name, not by value.
	 */
	public static final int filter_adCheck3 = Task_ACTION_Change + 1; // 53
	public static final int filter_adCheck5 = filter_adCheck3 + 1; // 54
	public static final int filter_adCheck4 = filter_adCheck5 + 1; // 55
	public static final int filter_adCheck2 = filter_adCheck4 + 1; // 56
	public static final int filter_adCheck1 = filter_adCheck2 + 1; // 57
	public static final int Message_notice = filter_adCheck1 + 1; // 58
	/**
	 * Last code in the chain; a code added after it would be Message_status + 1 = 60.
	 */
	public static final int Message_status = Message_notice + 1; // 59

	/**
	 * Shared database helper, null until some code assigns it. ClearCache.onClearCache calls it
	 * inside a try, so a null here only shows up as a printed stack trace, and nothing is cleared.
	 */
	public static DBHelper dbHelper = null;
	/**
	 * Starts false during class initialization; it is public and non-final, so any code may change
	 * it at any time.
	 */
	public static boolean netWorkbool = false;
	// The one setting "syvilin.host" (host[:port]) points every address the app names at another machine.
	public static final String host = System.getProperty("syvilin.host", "203.0.113.5");
	/**
	 * Built once, after host, during class initialization; changing the system property later does
	 * not alter it. The scheme is fixed to http and no trailing slash is added, so every path must
	 * supply its own leading '/'.
	 */
	private static String mainUrl = "http://" + host;

	/**
	 * mainUrl is private and assigned only in its initializer, so every call returns the same
	 * string for the life of the process.
	 */
	public static String getUrl() {

		return mainUrl;
	}

	
	/**
	 * The only path already joined to the host. It relies on mainUrl being initialized earlier in
	 * the file, because static fields initialize in textual order, and a mainUrl declared below
	 * this line would leave it prefixed with null.
	 */
	public static String locationPrexUrl = mainUrl + "/xampp/petSettings/petPrexLocation_android.php";
	public static String startAppUrl = "/petAPI/startApp/android.php";
	public static String mainPageUrl = "/petAPI/petList/homePage_android.php";
	public static String petDetailUrl = "/petAPI/petDetails/android.php";
	/**
	 * Uses the chattingMgr directory, like chattingGroup, chatting and userChat near the end, but
	 * names a different script.
	 */
	public static String imageUpload = "/petAPI/chattingMgr/add_chattingImages_android.php";
	public static String addUploadVedioUrl = "/petAPI/videoMgr/getMainVideo_android.php"; // 视频上传后更新首页返回url
	public static String selectUrl = "/petAPI/petList/filterAll_android.php";
	public static String selectPetTypeUrl = "/petAPI/parasMgr/sort_android.php";
	public static String selectPetChildTypeUrl = "/petAPI/parasMgr/sort_middle_android.php";
	public static String petFriendUrl = "/petAPI/petNews/petNews_android.php";
	/**
	 * The _agree and _add variants reuse petFriendUrl's script name with a suffix, and each is a
	 * separate field that must be edited on its own.
	 */
	public static String petFriendPiontUrl = "/petAPI/petNews/petNews_android_agree.php";
	public static String petFriendCommentUrl = "/petAPI/petNews/petNews_android_add.php";
	public static String petGroupUrl = "/petAPI/petGroupList/petGroupList_android.php";
	public static String petGroupInfoUrl = "/petAPI/petGroupList/petGroupDetails_android.php";
	public static String petGroupMember = "/petAPI/petGroupList/petGroupMemberList_android.php";
	public static String petGroupSeachUrl = "/petAPI/petGroupList/petGroupList_android_search.php";
	public static String petCallUrltype = "/petAPI/shoutMgr/shoutType_android.php";
	public static String petCallUrlInfo = "/petAPI/shoutMgr/shoutInfo_android.php";
	public static String petCallPiontUrlInfo = "/petAPI/shoutMgr/shoutInfo_android_agree.php";
	public static String petCallUrlAdd = "/petAPI/shoutMgr/shoutInfo_android_add.php";
	public static String petClubUrl = "/petAPI/petClubList/petClubList_android.php";
	public static String petClubDetilUrl = "/petAPI/petClubList/petClubDetails_android.php";
	public static String petGameUrl = "/petAPI/gameMgr/gameMgr_android.php";
	public static String petActivityUrl = "/petAPI/eventMgr/eventList_android.php";
	public static String petUploadImageTitleUrl = "/petAPI/settings/upload_file_android.php"; // 修改头像昵称
	public static String petSetInfoUpdateUrl = "/petAPI/settings/infoUpdate_android.php"; // 修改签名
	public static String petSetInfoUpdateUrl1 = "/petAPI/settings/info_Pet_Update_android.php"; // 修改宠物户信息
	public static String ADDPETIMAGES = "/petAPI/settings/add_petImages_android.php"; // 增加宠物照片
	public static String DELETEPETIMAGES = "/petAPI/settings/delete_petImages_android.php"; // 删除宠物照片
	/**
	 * Holds the same string as deleteUserImages further down; the two fields are independent, so
	 * editing one leaves the other unchanged.
	 */
	public static String DELETEUSERIMAGES = "/petAPI/settings/delete_userImages_android.php"; // 删除个人照片
	public static String petSetInfoUploadVedioUrl = "/petAPI/videoMgr/videoUpload_android.php";
	public static String petSetInfoPlayeVedioUrl = "/petAPI/videoMgr/getMainVideo.php";
	/**
	 * The three register paths differ only in the numeric suffix on the script name.
	 */
	public static String petRegisterUrl = "/petAPI/settings/register_android_file.php"; // 宠主注册
	public static String petRegisterUrl1 = "/petAPI/settings/register_android_file1.php"; // 宠物户注册
	public static String petRegisterUrl2 = "/petAPI/settings/register_android_file2.php"; // 宠物户注册
	public static String petRegisterCheckUrl = "/petAPI/settings/user_check.php";
	public static String petLoginUrl = "/petAPI/login/userLogin_android.php";
	public static String userChangePW = "/petAPI/login/userChangePW_android.php";
	public static String petSearchUrl = "/petAPI/petDetails/searchby_id_android.php";
	public static String petAttentionUrl = "/petAPI/petFriendsMgr/focus_action_android.php";
	public static String petCancleAttentionUrl = "/petAPI/petFriendsMgr/focus_cancel_android.php";
	public static String petInfoList = "/petAPI/settings/info_list_android.php"; // 设置页面
																					// 设置消息
	public static String petShakeUrl = "/petAPI/shakeMgr/shake_info_android.php"; // 摇一摇兴趣
	public static String eventTopMaleFemale = "/petAPI/eventMgr/eventTopMaleFemale_shake_info_android.php"; // 摇一摇活动
	/**
	 * Same script name as eventTopMaleFemale but without the _android suffix.
	 */
	public static String eventTopMaleFemale1 = "/petAPI/eventMgr/eventTopMaleFemale_shake_info.php"; // 摇一摇活动
																										// 图片上传后更新
	public static String petShakeHistoryUrl = "/petAPI/shakeMgr/shaking_list_android.php"; // 摇一摇兴趣历史记录
	public static String petClearShakeHistoryUrl = "/petAPI/shakeMgr/shake_disable_android.php"; // 摇一摇兴趣 清除历史记录
	public static String clearShakeHostiryGift = "/petAPI/eventMgr/eventTopMaleFemale_shake_disable_android.php"; // 摇一摇活动
																													// 清除历史记录
	public static String petFensiUrl = "/petAPI/petFriendsMgr/fans_list_android.php"; // 个人中心
																						// 粉丝
	public static String petFensiUrlSearch = "/petAPI/petFriendsMgr/fans_list_android_by_search.php";
	public static String petIndexAttentionUrl = "/petAPI/petFriendsMgr/focus_list_android.php"; // 个人中心
																								// 关注
	public static String focusListandroidBySearch = "/petAPI/petFriendsMgr/focus_list_android_by_search.php";
	public static String petMyGroupUrl = "/petAPI/petFriendsMgr/myGroupList_android.php"; // 个人中心
																							// 我的宠物群
	public static String petMyfriendUrl = "/petAPI/petFriendsMgr/friends_list_android.php"; // 个人中心
																							// 好友
	public static String petMyfriendUrlsearch = "/petAPI/petFriendsMgr/friends_list_android_by_search.php"; // 个人中心
	public static String blockcancel = "/petAPI/petFriendsMgr/block_cancel_android.php";
	public static String blocksueaction = "/petAPI/petFriendsMgr/blocksue_action_android.php";
	public static String petLaheiUrl = "/petAPI/petFriendsMgr/block_action_android.php"; // 加入拉黑列表
	public static String eventTopMaleFemalewinnerList = "/petAPI/eventMgr/eventTopMaleFemale_winnerList_android.php";
	public static String eventTopMaleHotList = "/petAPI/eventMgr/eventTopMaleFemale_hotList_android.php";
	public static String eventTopMaleNewList = "/petAPI/eventMgr/eventTopMaleFemale_newList_android.php";
	public static String eventTopMaleIsMember = "/petAPI/eventMgr/eventTopMaleFemale_isMember_android.php";
	public static String eventTopMaleAttend = "/petAPI/eventMgr/eventTopMaleFemale_attend_android.php";
	public static String infoMain = "/petAPI/settings/info_main_android.php";
	public static String disableUserInfo = "/petAPI/settings/disableUserInfo_android.php";
	public static String enableUserInfo = "/petAPI/settings/enableUserInfo_android.php";
	public static String blockList = "/petAPI/petFriendsMgr/block_list_android.php";
	public static String votedCount = "/petAPI/eventMgr/eventTopMaleFemale_votedCount_android.php";
	public static String teamMemberAdd = "/petAPI/petGroupList/TeamMember_add_android.php";
	public static String petNewsAndroidReturnAdd = "/petAPI/petNews/petNews_android_return_add.php";
	public static String isDisable = "/petAPI/parasMgr/is_disable_android.php";
	public static String petGroupManagerAdd = "/petAPI/petGroupList/petGroupManager_add_android.php";
	public static String petGroupManagerCancel = "/petAPI/petGroupList/petGroupManager_cancel_android.php";
	public static String listUserImages = "/petAPI/settings/list_userImages_android.php";
	public static String deletePet = "/petAPI/settings/delete_pet_android.php";
	public static String addImage = "/petAPI/petGroupList/add_groupImages_android.php";
	public static String createGroup = "/petAPI/petGroupList/TeamInfo_add_android.php";
	public static String addTempPetImages = "/petAPI/settings/add_temp_petImages_android.php";
	public static String infoPetAdd = "/petAPI/settings/info_Pet_Add_android.php";
	public static String TeamMemberWaitingAgreeList = "/petAPI/petGroupList/TeamMember_waitingAgreeList_android.php";
	public static String TeamMemberReject = "/petAPI/petGroupList/TeamMember_reject_android.php";
	public static String TeamMemberAgree = "/petAPI/petGroupList/TeamMember_agree_android.php";
	public static String eventTopMaleFemaleSearchList = "/petAPI/eventMgr/eventTopMaleFemale_searchList_android.php";
	/**
	 * The only path under the pointsMgr directory; no other field here points there.
	 */
	public static String seeIntegral = "/petAPI/pointsMgr/mypoints_list_android.php";
	public static String petGroupListSearch = "/petAPI/petGroupList/petGroupList_search_id_type_byhotname_android.php";
	public static String gameRules = "/petAPI/parasMgr/rule_android.php";
	public static String myAction = "/petAPI/eventMgr/eventTopMaleFemale_electionList_android.php";
	public static String petNewsInfoAdd = "/petAPI/petNews/petNewsInfo_add_android.php";
	public static String shoutAdd = "/petAPI/shoutMgr/shout_add_android.php";
	public static String actionChange = "/petAPI/eventMgr/eventTopMaleFemale_MessageList_android.php";
	public static String addUserImages = "/petAPI/settings/add_userImages_android.php";
	/**
	 * Same string as DELETEUSERIMAGES above.
	 */
	public static String deleteUserImages = "/petAPI/settings/delete_userImages_android.php";
	/**
	 * The five filterAdCheck paths are declared in the same 3, 5, 4, 2, 1 order as the
	 * filter_adCheck codes.
	 */
	public static String filterAdCheck3 = "/petAPI/petList/filterAdCheck3_android.php";
	public static String filterAdCheck5 = "/petAPI/petList/filterAdCheck5_android.php";
	public static String filterAdCheck4 = "/petAPI/petList/filterAdCheck4_android.php";
	public static String filterAdCheck2 = "/petAPI/petList/filterAdCheck2_android.php";
	public static String filterAdCheck1 = "/petAPI/petList/filterAdCheck1_android.php";
	public static String bar = "/petAPI/parasMgr/bar_android.php";
	public static String CURRVOTECOUNT = "/petAPI/eventMgr/eventTopMaleFemale_currVoteCount_android.php";
	public static String ELECTIONCOUNT = "/petAPI/eventMgr/eventTopMaleFemale_electionCount_android.php";
	public static String SHOUTINFO = "/petAPI/shoutMgr/shoutInfo_android_return_add.php";
	public static String VIDEOLIST = "/petAPI/eventMgr/eventTopMaleFemale_videoList_android.php";
	public static String shakeCount = "/petAPI/eventMgr/eventTopMaleFemale_shakeCount_android.php";
	public static String shakeBox = "/petAPI/eventMgr/eventTopMaleFemale_shakeBox_android.php";
	public static String chattingGroup = "/petAPI/chattingMgr/images_chattingGroup_android.php";
	public static String chatting = "/petAPI/chattingMgr/images_chatting_android.php";
	public static String message = "/petAPI/settings/setting_push.php";
	public static String status = "/petAPI/settings/setting_push_status.php";
	public static String userChat = "/petAPI/chattingMgr/user_chat.php";
	public static String friendsStatus = "/petAPI/parasMgr/friends_status.php";
	public static String feedBack = "/petAPI/settings/feedback_add.php";
	/**
	 * Last path, and the only one in the register_messageAPI directory.
	 */
	public static String sendCode="/petAPI/register_messageAPI/register_key.php";

	public static void setUrlNull() {
	}

	/**
	 * Overloads getUrl() through its Context parameter but returns nothing, so callers that need
	 * the address must use the no-argument form. The context is never read, and the only work done
	 * is passing mainUrl to _Tool.isNull.
	 */
	public static void getUrl(Context context) {
		_Tool.isNull(mainUrl);
	}

}
