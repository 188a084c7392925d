/*
 * Collects an evaluation of a lunch order: a star score, complaint tags for low scores, a
 * satisfied or unsatisfied logistics choice, text of up to 140 characters and up to three photos.
 * On creation it reads the shop and order ids from the intent and requests init data, whose
 * callback fills in the tags, the logistics section and the image container. The action-bar
 * confirm button validates the input and then starts a background task. That task resizes local
 * photos and uploads them one by one, each waiting on a latch until its callback swaps the local
 * item for a remote one in the shared list. Afterwards, on the main thread, the evaluation is
 * built and submitted, and success opens a result screen and finishes.
 */
package com.dorsarex.ui.lunch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.upload.ApiUploadProxy;
import com.dorsarex.api.upload.entity.ApiUploadParams;
import com.dorsarex.api.upload.entity.RespFileInfo;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListener;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.lunch.TestModel;
import com.dorsarex.model.lunch.evaluation.EvaLunchBO;
import com.dorsarex.model.lunch.evaluation.EvaLunchLogistics;
import com.dorsarex.model.lunch.evaluation.EvaLunchLogisticsBO;
import com.dorsarex.model.lunch.evaluation.EvaRoastTemplateBO;
import com.dorsarex.model.lunch.evaluation.ShopLunchEvaInit;
import com.dorsarex.model.lunch.evaluation.ShopScoreBO;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.common.ImageEditActivity;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.CustomLimitLengthEditText;
import com.dorsarex.widget.CustomRatingBar;
import com.dorsarex.widget.OrderQuitImageContainer;
import com.dorsarex.widget.PhotoPickUitl;
import com.dorsarex.widget.OnPhotoErrorListener;
import com.dorsarex.widget.OnTakeMultiplePhotoListener;
import com.dorsarex.widget.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as click listener for the action bar and the two logistics buttons, and as the image
 * container's listener for adding and editing photos.
 */
public class EvaluationLunchActivity extends AppStatusActivity implements
		View.OnClickListener, OrderQuitImageContainer.OrderQuitContainerListener {
	private static final String TAG = "EvaluationLunchActivity";
	/**
	 * Both request codes are told apart in onActivityResult; one is for the arrival-period picker
	 * and one for the image editor.
	 */
	private static final int REQUEST_FOR_ARRIVE_TIME = 1000;
	private static final int REQUEST_CODE_IMAGE_EDIT = 1001;
	@InjectView(R.id.cv_starview) CustomRatingBar cvEvaStar;
	@InjectView(R.id.cv_flavor_view) CustomFlavorViewPager cvLowScore;
	@InjectView(R.id.tv_not_satisfactory_title) TextView tvNotSatisfactoryTitle;
	@InjectView(R.id.tv_satisfactory_title) TextView tvSatisfactoryTitle;
	@InjectView(R.id.tv_not_satisfactory_time) TextView tvNotSatisfactoryTime;
	@InjectView(R.id.et_edittext) CustomLimitLengthEditText etFeedBack;
	@InjectView(R.id.lay_not_satisfactory) View layNotSatisfactory;
	@InjectView(R.id.lay_satisfactory) View laySatisfactory;
	@InjectView(R.id.v_image_container) OrderQuitImageContainer vImageContainer;
	
	/**
	 * -1 means no rating has arrived yet; the rating listener overwrites it, and validationData
	 * rejects any value below zero.
	 */
	private float mScore = -1f;
	/**
	 * Both ids come from intent extras and stay null when absent; they are passed unchanged to
	 * every API call.
	 */
	private Long mShopId = null;
	private String mOrderId = null;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mHorizontalPadding;
	/**
	 * Stays null until the init callback succeeds, and validationData returns false while it is
	 * null, so nothing can be submitted before init data arrives.
	 */
	private ShopLunchEvaInit mShopLunchEvaInit=null;
	/**
	 * Built in the same order as the server's template list, because addLunchEva maps a checked
	 * entry at index i back to evaRoastTemplates.get(i).
	 */
	private List<TestModel> mEvaRoastTemplatesList = null;
	private boolean mIsSatisfactory=true;
	/**
	 * Becomes true on the first tap of either logistics button; validation uses it to require an
	 * explicit choice, because mIsSatisfactory already defaults to true.
	 */
	private boolean mIsSatisfactorySelectedFlag=false;
	/**
	 * Holds the available arrival periods and the chosen ones; it is replaced entirely when the
	 * picker returns a result.
	 */
	private EvaLunchLogisticsBO mEvaLunchLogisticsBo=new EvaLunchLogisticsBO();
	/**
	 * Snapshot of the container's items, taken before upload; upload callbacks replace local
	 * ImageItem entries with RemoteImageItem entries at the same index.
	 */
	private List<Object> mTempImageItemList;
	private List<RemoteImageItem> mRemoteImageItems;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_lunch);
		ButterKnife.inject(this);
    	
		Intent newIntent = getIntent();
		if (newIntent != null) {
			Bundle bundle = newIntent.getExtras();
			if (bundle != null) {
				// The direct casts require the shop id to be stored as a Long and the order id as
				// a String; any other type throws ClassCastException.
				if (bundle.get("key_intent_shop_id") != null)
					mShopId = (Long) bundle.get("key_intent_shop_id");
				if (bundle.get("key_intent_order_id") != null)
					mOrderId = (String) bundle.get("key_intent_order_id");
			}
		}
		// The screen size bounds the bitmaps prepared for upload and is passed to the tag grid
		// layout, along with a 13dp horizontal padding.
		mScreenWidth = ContextTools.getDisplayWidth(mContext);
		mScreenHeight = ContextTools.getDisplayHeight(mContext);
		mHorizontalPadding = ContextTools.dip2px(mContext, 13);		    
    	initUI();
    	// The request is asynchronous; ShopLunchEvaInitCallback stores the result and calls
    	// initData, so data-dependent UI is filled in only after it returns.
    	ApiClient.getShopLunchEvaInit(this, mShopId, mOrderId, new ShopLunchEvaInitCallback(this));			    	
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initUI() {
		TextView title = (TextView) findViewById(R.id.actionbar_tv_title);
		title.setText(R.string.title_activity_evaluation_lunch);
		TextView rightBtn = (TextView) findViewById(R.id.actionbar_right_text_btn);
		rightBtn.setText("完成");
		
		cvEvaStar.setOnRatingBarChangeListener(new RatingBarChangeListener());
		rightBtn.setOnClickListener(this);
		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		
		findViewById(R.id.lay_not_satisfactory).setOnClickListener(this);
		findViewById(R.id.lay_satisfactory).setOnClickListener(this);
		
		etFeedBack.setHint(R.string.activity_evaluation_lunch_edittext_hint);
		etFeedBack.setMaxInputSize(140);
		etFeedBack.setOnReturnContentListener(new CustomLimitLengthEditText.OnReturnEditTextValueListener(){
			@Override
			public void onReturnEditTextValue(String str) {
		        // Shows the length range in the hint only while the field is empty.
		        etFeedBack.setHint(TextUtils.isEmpty(str) ? "请输入您的想法(0-140字)" : "请输入您的想法");
		    }
		});
		etFeedBack.setTextSize(15);
	}
	
	/**
	 * The image container is shown only when the init data enables pictures. Its limit of 3
	 * matches the count checked in doAddImage, and the edit text is enlarged to a 199dp minimum
	 * height with 93dp bottom padding.
	 */
	private void refreshImageContainerUI() {
		if (mShopLunchEvaInit!=null) {
			if(mShopLunchEvaInit.isOpenPic){
				vImageContainer.setVisibility(View.VISIBLE);
				vImageContainer.setEditListener(this);	
				vImageContainer.editingTypeLimit=3;
				vImageContainer.setBtnBackgroundResource(R.drawable.btn_add_image_gray);
				etFeedBack.setMinimumHeight(ContextTools.dip2px(mContext, 31+168));
				etFeedBack.setPaddingbottom(ContextTools.dip2px(mContext, 93));
			}
		}	
	}

	/**
	 * Any tap marks the logistics question as answered. The satisfied branch hides the arrival
	 * time and clears realArrivePeriod. The unsatisfied branch only recolours the views; the time
	 * appears once setNotSatisfactoryTime receives a picked value.
	 */
	private void initSatisfactoryBtnUI(boolean isSatisfactory){
		mIsSatisfactorySelectedFlag=true;
		if(isSatisfactory){
			layNotSatisfactory.setBackgroundResource(R.drawable.bg_white_radius90_stroke0p67dp_eeeeee_shape);
			laySatisfactory.setBackgroundResource(R.drawable.bg_white_radius90_stroke0p67dp_green_shape);			
			tvNotSatisfactoryTime.setVisibility(View.GONE);
			tvNotSatisfactoryTime.setText("");
			tvSatisfactoryTitle.setTextColor(getResources().getColor(R.color.ms_green));
			tvNotSatisfactoryTitle.setTextColor(getResources().getColor(R.color.ms_gray));
			tvNotSatisfactoryTime.setTextColor(getResources().getColor(R.color.ms_gray));
			mEvaLunchLogisticsBo.realArrivePeriod=null;
		}
		else{
			layNotSatisfactory.setBackgroundResource(R.drawable.bg_white_radius90_stroke0p67dp_green_shape);
			laySatisfactory.setBackgroundResource(R.drawable.bg_white_radius90_stroke0p67dp_eeeeee_shape);			
			tvSatisfactoryTitle.setTextColor(getResources().getColor(R.color.ms_gray));
			tvNotSatisfactoryTitle.setTextColor(getResources().getColor(R.color.ms_green));
			tvNotSatisfactoryTime.setTextColor(getResources().getColor(R.color.ms_green));
			
		}
	} 
	/**
	 * An empty time makes the label INVISIBLE, which keeps its space, whereas the satisfied branch
	 * uses GONE.
	 */
	private void setNotSatisfactoryTime(String time){
		if(!TextUtils.isEmpty(time)){
			tvNotSatisfactoryTime.setVisibility(View.VISIBLE);
			tvNotSatisfactoryTime.setText(time+" 送达");			
		}
		else{
			tvNotSatisfactoryTime.setVisibility(View.INVISIBLE);

		}
		
	} 	

	/**
	 * Creates one unchecked TestModel per server template, in server order, and hands the list to
	 * the tag grid. The logistics section is shown under the same non-null, non-zero logisticsType
	 * test as isDisplayLogistics.
	 */
	private void initData(){
		if (mShopLunchEvaInit!=null) {
			if(mShopLunchEvaInit.evaRoastTemplates!=null&&mShopLunchEvaInit.evaRoastTemplates.size()!=0){
				mEvaRoastTemplatesList=new ArrayList<TestModel>();
				for (int i = 0; i < mShopLunchEvaInit.evaRoastTemplates.size(); i++) {
					EvaRoastTemplateBO evaRoastTemplateBO = mShopLunchEvaInit.evaRoastTemplates.get(i);
					TestModel testModel = new TestModel(evaRoastTemplateBO.evaRoastTemplateId, evaRoastTemplateBO.name, false);
					mEvaRoastTemplatesList.add(testModel);
				}
				cvLowScore.setList(mEvaRoastTemplatesList, 2, 3, mScreenWidth, mHorizontalPadding, 14, false, false);
			}
			if(mShopLunchEvaInit.logisticsType!=null&&mShopLunchEvaInit.logisticsType!=0){
				findViewById(R.id.tv_logistics_titlle).setVisibility(View.VISIBLE);
				findViewById(R.id.lay_logistics).setVisibility(View.VISIBLE);

			}
			refreshImageContainerUI();
		}	

	}
	
	/**
	 * Ratings from 1 to 3 inclusive count as low. For example, 3.0 shows the complaint tags, while
	 * 3.5 or 0 hides them.
	 */
	private boolean checkLowScore() {
		return (mScore >= 1 && mScore <= 3);
	}
	
	private boolean checkHasSelect() {
		return mScore != -1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_btn_back:
			finish();
			break;

		case R.id.actionbar_right_text_btn:
			if(validationData()){
				new PictureUploadTask().execute(null, null, null);					
			}
			break;
		case R.id.lay_not_satisfactory:
			// The button is redrawn only when switching from satisfied. Arrival periods are
			// fetched once; after that, later taps open the picker directly with the cached
			// periods.
			if(mIsSatisfactory){
				mIsSatisfactory=false;
				initSatisfactoryBtnUI(mIsSatisfactory);
			}
			if(mEvaLunchLogisticsBo==null || mEvaLunchLogisticsBo.realArrivePeriods==null ){
				ApiClient.getArriveperiod(this, mOrderId, new GetArriveperiodCallback(this));					
			}
			else{
				goTo();
			}		
			
			break;
		case R.id.lay_satisfactory:
			// This case falls through into default, which only breaks.
			mIsSatisfactory=true;
			initSatisfactoryBtnUI(mIsSatisfactory);
		default:
			break;
		}
	}
	
	/**
	 * Runs on the main thread from onPostExecute, after mTempImageItemList has been filled. The
	 * float score is cut to an int, so 4.5 becomes 4.
	 */
	private void addLunchEva(){
		EvaLunchBO evaLunchBO=new EvaLunchBO();
		evaLunchBO.orderId=mOrderId;
		
		ShopScoreBO shopScoreBO=new ShopScoreBO();
		shopScoreBO.score=(int)mScore;
		shopScoreBO.comment=etFeedBack.getText();
		evaLunchBO.evaShop=shopScoreBO;
		
		List<EvaRoastTemplateBO> evaRoastTemplateBOCheck=new ArrayList<EvaRoastTemplateBO>();
		if (mEvaRoastTemplatesList != null&&mEvaRoastTemplatesList.size()!=0) {
			for (int i = 0; i < mEvaRoastTemplatesList.size(); i++) {					
				TestModel testModel = mEvaRoastTemplatesList.get(i);
				if(testModel.checked){
					// Works only because mEvaRoastTemplatesList, when non-null, was built from
					// mShopLunchEvaInit in the same order; the template id is copied into
					// roastTemplateId for the request.
					EvaRoastTemplateBO evaRoastTemplateBO=mShopLunchEvaInit.evaRoastTemplates.get(i);
					evaRoastTemplateBO.roastTemplateId=evaRoastTemplateBO.evaRoastTemplateId;
					evaRoastTemplateBOCheck.add(evaRoastTemplateBO);
				}
			}
		}
		evaLunchBO.evaShopRoasts=evaRoastTemplateBOCheck;
		
		if(isDisplayLogistics()){
			EvaLunchLogistics evaLunchLogistics=new EvaLunchLogistics();
			// Logistics is scored 2 when satisfied. It is scored 1 when unsatisfied, and then the
			// promised and the actual arrival periods from the picker are attached.
			if(mIsSatisfactory){
				evaLunchLogistics.score=2;
			}
			else{
				evaLunchLogistics.score=1;
				evaLunchLogistics.arrivePeriod=mEvaLunchLogisticsBo.arrivePeriod;
				evaLunchLogistics.realArrivePeriod=mEvaLunchLogisticsBo.realArrivePeriod;
			}
			
			evaLunchBO.evaLunchLogistics=evaLunchLogistics;
		}
		
		
		// Only entries that became RemoteImageItem are sent. A local image whose upload failed
		// stays an ImageItem and is left out of picList.
		mRemoteImageItems = new ArrayList<RemoteImageItem>();
		for (Object oneImageItem : mTempImageItemList) {
			if (oneImageItem instanceof RemoteImageItem) {
				RemoteImageItem remoteImageItem = (RemoteImageItem)oneImageItem;
				mRemoteImageItems.add(remoteImageItem);
			}
		}
		evaLunchBO.picList=mRemoteImageItems;
		
		ApiClient.addLunchEva(this, evaLunchBO, new AddEvaCallback(this));
		
	}
	
	/**
	 * Opens the picker only once periods are known, passing the whole logistics object as JSON;
	 * the result comes back under REQUEST_FOR_ARRIVE_TIME.
	 */
	private void goTo(){
		if(mEvaLunchLogisticsBo!=null &&mEvaLunchLogisticsBo.realArrivePeriods!=null){
			Intent intent = new Intent(this, ArrivePeriodSelectActivity.class);
			intent.putExtra("key_intent_data", JSON.toJSONString(mEvaLunchLogisticsBo));
			startActivityForResult(intent, REQUEST_FOR_ARRIVE_TIME);
		}		
	}
	
	/**
	 * Checks in order that init data exists, that a rating was given and, if logistics is shown,
	 * that a logistics button was tapped. The first failure shows a warning and returns false.
	 */
	private boolean validationData(){
		boolean res=false;
		if (mShopLunchEvaInit!=null) {
			//商品评分
			if(mScore < 0f){
				showWarningMessage("请您为本次服务打分！");
				return res;
			}
			//物流评分
			if(isDisplayLogistics()){
				if(!mIsSatisfactorySelectedFlag){
					showWarningMessage("请对物流做出评价");
					return res;
				}
			}
			res=true;
		}
		return res;
	}
	
	private boolean isDisplayLogistics(){
		return (mShopLunchEvaInit!=null&&mShopLunchEvaInit.logisticsType!=null&&mShopLunchEvaInit.logisticsType!=0);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled picker or editor, is ignored.
		if(RESULT_OK == resultCode){
			if(REQUEST_FOR_ARRIVE_TIME == requestCode){
				String info = data.getStringExtra("key_intent_data");
				if(info != null){
					// The returned object replaces the stored one entirely, including its period
					// list, so a reopened picker starts from what the user chose last.
					EvaLunchLogisticsBO result = JSON.parseObject(info, EvaLunchLogisticsBO.class);
					if(result!=null){
						mEvaLunchLogisticsBo=result;
						setNotSatisfactoryTime(mEvaLunchLogisticsBo.realArrivePeriod);							
					}
					return;
				}				
			}else if (REQUEST_CODE_IMAGE_EDIT == requestCode) {
				// The local-image result arrives under "data". When that is empty, the
				// "remote_data" extra is read instead, and a remote image flagged as deleted is
				// removed rather than updated.
				String info = data.getExtras().getString("data");

				if (info != null && info.length() > 0) {
					ImageItem item = JSON.parseObject(info, ImageItem.class);
					if(item!=null){ 
						vImageContainer.updateEditedImageItem(item);						
					}
				} else {
					//远程图
					info = data.getStringExtra("remote_data");
					if(info!=null && info.length()>0){
						RemoteImageItem remoteImageItem = JSON.parseObject(info, RemoteImageItem.class);
						if(remoteImageItem.isDeleted()){
							vImageContainer.removeRemoteImageItem(remoteImageItem);
						}else{
							vImageContainer.updateRemoteImageItem(remoteImageItem);							
						}
					}
				}				
			}
		}
	}

	@Override
	public void doAddImage() {
		// The limit of three covers local and remote images together; for example, two existing
		// images leave room to pick one. Nothing opens when the limit is reached.
		int leftNum = 3 - vImageContainer.getAllImageItems().size();
		if(leftNum > 0){
			// Errors, aborts and an empty pick are all ignored without any message.
			PhotoPickUitl.pickPhoto(this, leftNum, new OnTakeMultiplePhotoListener(){
				@Override
				public void onTakeMultiplePhoto(String[] file_paths,
						List<String> imageSessionIds, TResult ms_result) {
					doAddImagesToContainer(file_paths);
				}}, new OnPhotoErrorListener() {
					@Override
					public void onPhotoError(Exception arg0, String arg1) {}
					@Override
					public void onPhotoAbort() {}
					@Override
					public void onNoPhoto() {}
			});
		}
	}
	
	/**
	 * Both edit paths open the same editor with modification disabled, and share one request code;
	 * the result extra name tells local and remote images apart.
	 */
	@Override
	public void doEditLocalImage(ImageItem imageItem) {
		Intent intent = new Intent(getApplicationContext(), ImageEditActivity.class);
		String jsonStr = JSON.toJSONString(imageItem);
		intent.putExtra("isOrderQuit", true);
		intent.putExtra("data", jsonStr);
		intent.putExtra("support_modify", false);
		startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
	}
	
	@Override
	public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
		Intent intent = new Intent(this, ImageEditActivity.class);
		intent.putExtra("isOrderQuit", true);
		intent.putExtra("support_modify", false);
		intent.putExtra("remote_data", JSON.toJSONString(remoteImageItem));
		startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
	}
	
	/**
	 * 添加的图片添加到容器中
	 * @param uris
	 */
	final void doAddImagesToContainer(String[] uris){
		if(uris != null && uris.length != 0){
			List<String> urisList = Arrays.asList(uris);
			vImageContainer.addNewImages(urisList);
		}
	}
	
	/**
	 * Returns the file path from the first row of the media query, or null when the query has no
	 * rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		String path = null;
		try {
			if(cursor.moveToFirst()){
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
			}
		} finally {
			cursor.close();
		}
		return path;
	}
	
	/**
	 * Runs on the AsyncTask's worker thread. Each uncropped local image is scaled into a new file
	 * in the app's image store, and its item is repointed and marked cropped so a retry skips it.
	 * Only a local item at index 0 is marked as main.
	 */
	private void preprocessImageForUpload() {
		MsSdkLog.d(TAG, "<======================preprocessImageForUpload");
		//1. 调整图片
		mTempImageItemList=vImageContainer.getAllImageItems();
		DorsarexApp app = (DorsarexApp) getApplication();
		for (int index = 0; index < mTempImageItemList.size(); index++) {
			Object oneTempImage = mTempImageItemList.get(index);
			if (oneTempImage instanceof ImageItem) {
				ImageItem imageItem = (ImageItem)oneTempImage;
				if(!imageItem.isCropped){
					//需要调整
					String newName = FileUtils.fileNameforGoodsTmpImage();
					String imagePath = app.imageStorePath() + newName;
					Bitmap bitmap = BitmapUtils.prepareBitmapForUpload(imageItem.storedPath, mScreenWidth, mScreenHeight);//获得裁好且压缩好的图片
					BitmapUtils.savaBitmap(bitmap, imagePath);
					BitmapUtils.recyleBitmap(bitmap);
					imageItem.storedPath = imagePath;
					imageItem.isCropped = true;
				}
				
				if (index == 0) {
					imageItem.isMain = true;
				}
			}
		}
		MsSdkLog.d(TAG, "======================>preprocessImageForUpload");
	}
	
	/**
	 * Uploads run one after another. The worker thread blocks on each latch until onSuccess or
	 * onError counts it down, and an exception thrown while waiting is swallowed, so the loop
	 * moves on.
	 */
	private void uploadLocalFiles() {
		MsSdkLog.d(TAG, "<======================uploadLocalFiles");
		//2. 上传图片
		for (int index = 0; index < mTempImageItemList.size(); index++) {
			Object oneImageObject = mTempImageItemList.get(index);
			
			if(oneImageObject instanceof ImageItem){
				ApiUploadParams params = new ApiUploadParams();
				params.bizType = AttachmentBizTypeEnum.EVA_ORDER_PIC.getCode();
				
				ImageItem imageItem = (ImageItem) oneImageObject;
				params.description = imageItem.desc;
				params.isMain = imageItem.isMain;
				File file = new File(imageItem.storedPath);
				
				CountDownLatch countDownLatch = new CountDownLatch(1);
				FileUploadReqContextObject reqContextObject = new FileUploadReqContextObject(
						imageItem, countDownLatch);
				ApiUploadProxy.build(this, params).reqContext(reqContextObject)
						.addListener(new FileUploadCallback())
						.uploadFile(file);
				try {
					countDownLatch.await();
				} catch (Exception e) {}
			} 
		}
		MsSdkLog.d(TAG, "======================>uploadLocalFiles");
	}
	
	/**
	 * Always returns true, so onPostExecute submits the evaluation even when some uploads failed;
	 * those images are simply absent from picList.
	 */
	class PictureUploadTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
        	MsSdkLog.d(TAG, "<======================doInBackground");
        	preprocessImageForUpload();
        	uploadLocalFiles();
        	MsSdkLog.d(TAG, "======================>doInBackground");
			return true;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mToastMsg = "评价中";
			showLoadingDialog(true);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			addLunchEva();
		}
		
	}
	
	/**
	 * Called from the upload callback. It finds the local item by its stored path, marks it
	 * uploaded and replaces it in place with the remote item, holding the list's lock during the
	 * scan.
	 */
	public void updateImageItemUploadStatus(RemoteImageItem remoteImageItem, String storedPath) {
		synchronized(mTempImageItemList){
			for (int index = 0; index < mTempImageItemList.size(); index++) {
				Object oneTempImage = mTempImageItemList.get(index);
				if (oneTempImage instanceof ImageItem) {
					ImageItem imageItem = (ImageItem)oneTempImage;
					if (imageItem.storedPath.equals(storedPath)) {
						imageItem.setFileUploaded(true);
						
						mTempImageItemList.set(index, remoteImageItem);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Travels through the upload proxy as the request context, so the callback knows which local
	 * item finished and which latch to release.
	 */
	private static class FileUploadReqContextObject{
		public ImageItem imageItem;
		public CountDownLatch countDownLatch;
		
		public FileUploadReqContextObject(ImageItem localImageItem, CountDownLatch countDownLatch){
			this.imageItem = localImageItem;
			this.countDownLatch = countDownLatch;
		}
	}
	/**
	 * Every path counts down its latch; without that, uploadLocalFiles would wait forever on that
	 * image.
	 */
	private class FileUploadCallback implements FileUploadListener {

		private static final String TAG = "FileUploadCallback";

		@Override
		public void onSuccess(UploadResponse response, RespFileInfo fileInfo, Object reqContext) {
			MsSdkLog.d(TAG, "======================>FileUploadCallback onSuccess");
			RemoteImageItem remoteImageItem = new RemoteImageItem();
			remoteImageItem.id = fileInfo.id.intValue();
			remoteImageItem.url = fileInfo.url;
			remoteImageItem.thumbUrl = fileInfo.thumbUrl;
			// The list is updated before countDown, so the upload loop resumes only after this
			// item has been swapped.
			FileUploadReqContextObject reqContextObject = (FileUploadReqContextObject)reqContext;
			remoteImageItem.isMain = reqContextObject.imageItem.isMain;
			remoteImageItem.desc = reqContextObject.imageItem.desc;
			
			updateImageItemUploadStatus(remoteImageItem, reqContextObject.imageItem.storedPath);
			
			reqContextObject.countDownLatch.countDown();
		}
		@Override
		public void onError(UploadResponse response, Object reqContext) {
			MsSdkLog.d(TAG, "======================>FileUploadCallback onError");
			FileUploadReqContextObject reqContextObject = (FileUploadReqContextObject)reqContext;
			reqContextObject.countDownLatch.countDown();
			
			// Hides the loading dialog and shows the server message, but the task still goes on to
			// submit the evaluation with the images that succeeded.
			hideLoadingDialog(true);
			showFailedMessage(response.getRtMsg());
		}
	}

	/**
	 * Ignores the result if the activity is finishing. Exceptions thrown while building the UI
	 * from the data are logged rather than rethrown.
	 */
	class ShopLunchEvaInitCallback extends ApiUICallback{

		public ShopLunchEvaInitCallback(Context context) {
			super(context);
		}
	    @Override public void onSuccess(ApiResponse request, Object context, Object data) {
	    	super.onSuccess(request, context, data);
	    	if(!isFinishing() ){
	    		if(data instanceof ShopLunchEvaInit){
	    			try{
	    				mShopLunchEvaInit= (ShopLunchEvaInit) data;
	    				initData();	
	    			}catch(Exception e){
	    				MsSdkLog.e(TAG, e.toString());
				    }		    			 
	    		}
	    	}
	    }
	}
	/**
	 * Copies only the period list and the promised period into the existing object, keeping any
	 * realArrivePeriod already chosen, and then opens the picker. A null period list leaves
	 * nothing to open.
	 */
	class GetArriveperiodCallback extends ApiUICallback{

		public GetArriveperiodCallback(Context context) {
			super(context);
		}
	    @Override public void onSuccess(ApiResponse request, Object context, Object data) {
	    	super.onSuccess(request, context, data);
	    	if(!isFinishing() ){
	    		if(data instanceof EvaLunchLogisticsBO){
	    			try{
	    				EvaLunchLogisticsBO evaLunchLogisticsBo= (EvaLunchLogisticsBO) data;
	    				if(evaLunchLogisticsBo!=null){
	    					if(evaLunchLogisticsBo.realArrivePeriods!=null){
	    						mEvaLunchLogisticsBo.realArrivePeriods=evaLunchLogisticsBo.realArrivePeriods;
	    						mEvaLunchLogisticsBo.arrivePeriod=evaLunchLogisticsBo.arrivePeriod;
	    						goTo();
	    					}
	    				}
	    			}catch(Exception e){
	    				MsSdkLog.e(TAG, e.toString());
				    }		    			 
	    		}
	    	}
	    }
	}
	
	/**
	 * On success the loading dialog is hidden and the server's result flag decides the outcome.
	 * True shows success, stores the unread flag on the application, opens the success screen and
	 * finishes; false shows a failure message.
	 */
	class AddEvaCallback extends ApiUICallback{

		public AddEvaCallback(Context context) {
			super(context);
		}
	    @Override public void onSuccess(ApiResponse request, Object context, Object data) {
	    	super.onSuccess(request, context, data);
	    	if(!isFinishing()){
	    			hideLoadingDialog(true);
    			if(data instanceof EvaLunchBO ){
    				try{
    					EvaLunchBO evaLunchBO= (EvaLunchBO) data;
    					if (evaLunchBO.result) {
    						showSuccessMessage("评价成功");
    						DorsarexApp app = (DorsarexApp) DorsarexApp.sAppContext;
    						app.setMustShowPop(evaLunchBO.unRead);
    						ContextTools.goToEvaluationFoodSuccessActivity(EvaluationLunchActivity.this, null, false);
    						finish();
						}
    					else{
    						showFailedMessage("评价失败");
    					}
    				}catch(Exception e){
    					MsSdkLog.e(TAG, e.toString());
    				}		    			 
    			}
			}
	    }
	    /**
	     * A failed request only hides the loading dialog, so the user stays on the form and can
	     * submit again.
	     */
	    @Override public void onFailed(ApiResponse request, Object context) {
	    	super.onFailed(request, context);
	    	if(!isFinishing()){
	    			hideLoadingDialog(true);
			}
	    }
	}
	
	
	/**
	 * Stores each new rating as mScore and shows the complaint tags only for low scores.
	 */
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingbar, float rating, boolean fromUser) {
			mScore = rating;
			if(checkLowScore()) {
				cvLowScore.setVisibility(View.VISIBLE);
			} else {
				cvLowScore.setVisibility(View.GONE);
			}
		}
	}
	
}
