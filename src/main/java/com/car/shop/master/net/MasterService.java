package com.car.shop.master.net;

import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.bean.AllCityBean;
import com.car.shop.master.bean.AssessBean;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.CommentBean;
import com.car.shop.master.bean.DetailsBean;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.bean.ForumListBean;
import com.car.shop.master.bean.ForumSectionBean;
import com.car.shop.master.bean.ForumTitleBean;
import com.car.shop.master.bean.HoldBean;
import com.car.shop.master.bean.HomeContentBean;
import com.car.shop.master.bean.HomeHeadBean;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.bean.NewCarBean;
import com.car.shop.master.bean.OilGoodsBean;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.bean.OptionBean;
import com.car.shop.master.bean.PayBean;
import com.car.shop.master.bean.PaymentBean;
import com.car.shop.master.bean.PostOptionBean;
import com.car.shop.master.bean.ProfitBean;
import com.car.shop.master.bean.ProfitListBean;
import com.car.shop.master.bean.PurchaseBean;
import com.car.shop.master.bean.RecruitmentBean;
import com.car.shop.master.bean.RevenueBean;
import com.car.shop.master.bean.ThemeBean;
import com.car.shop.master.bean.TradeBean;
import com.car.shop.master.bean.TradeTopBean;
import com.car.shop.master.bean.TransactionBean;
import com.car.shop.master.bean.UpdateBean;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.bean.VideoDetailsBean;
import com.car.shop.master.bean.VisitBean;
import com.car.shop.master.bean.WorkBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MasterService {

    /**
     * 首页
     *
     * @param user_id 用户 id
     * @return
     */
    @POST("/api/Home/index")
    @FormUrlEncoded
    Observable<HomeHeadBean> homeIndex(@Field("user_id") String user_id);

    /**
     * Form-encoded user_id only. WorkPresenter.bench consumes the WorkBean result.
     */
    @POST("/api/ShopStaff/bench")
    @FormUrlEncoded
    Observable<WorkBean> bench(@Field("user_id") String user_id);

    /**
     * 快速录车
     *
     * @param user_id
     * @param license_number
     * @return
     */
    @POST("/api/ShopStaff/checkcar")
    @FormUrlEncoded
    Observable<FastCarBean> checkCar(@Field("user_id") String user_id, @Field("license_number") String license_number);

    /**
     * 快速录车
     *
     * @param user_id
     * @param license_number
     * @param vin
     * @param type
     * @param engine_no
     * @param contacts
     * @param phone
     * @param vehicle_license_image
     * @return
     */
    @POST("/api/ShopStaff/receptioncar")
    @FormUrlEncoded
    Observable<AddBean> receptionCar(@Field("user_id") String user_id, @Field("license_number") String license_number,
                                     @Field("vin") String vin, @Field("type") String type,
                                     @Field("engine_no") String engine_no, @Field("contacts") String contacts,
                                     @Field("phone") String phone, @Field("insurance_period") String insurance_period,
                                     @Field("vehicle_license_image") String vehicle_license_image);

    /**
     * 上传文件
     *
     * @param file 文件
     * @return
     */
    @Multipart
    @POST("/api/ShopStaff/upload")
    Observable<BaseApiResult> upload(@Part MultipartBody.Part file);

    /**
     * 车辆列表
     *
     * @param user_id 用户id
     * @param page    页数
     * @param content 搜索内容
     * @return
     */
    @POST("/api/ShopStaff/carlist")
    @FormUrlEncoded
    Observable<CarFileListBean> carList(@Field("user_id") String user_id,
                                        @Field("page") int page, @Field("content") String content);

    /**
     * 保养列表
     *
     * @param user_id 用户id
     * @param page    页数
     * @param content 搜索内容
     * @return
     */
    @POST("/api/ShopStaff/maintainlist")
    @FormUrlEncoded
    Observable<MaintainBean> maintainList(@Field("user_id") String user_id, @Field("car_id") String car_id,
                                          @Field("page") int page, @Field("content") String content);

    /**
     * 更新保养记录
     *
     * @param user_id
     * @param car_id
     * @param maintain_day
     * @param mileage
     * @param related_service
     * @param receivable
     * @param received
     * @param cost
     * @param content
     * @return
     */
    @POST("/api/ShopStaff/maintainadd")
    @FormUrlEncoded
    Observable<AddBean> maintainAdd(@Field("user_id") String user_id, @Field("car_id") String car_id,
                                    @Field("maintain_day") String maintain_day, @Field("mileage") String mileage,
                                    @Field("related_service") int related_service, @Field("receivable") String receivable,
                                    @Field("received") String received, @Field("cost") String cost,
                                    @Field("content") String content, @Field("images") String images,
                                    @Field("maintain_id") String maintain_id);

    /**
     * 更新欠款
     *
     * @param user_id     用户id
     * @param maintain_id 保养id
     * @param money       金额
     * @return
     */
    @POST("/api/ShopStaff/nowrepay")
    @FormUrlEncoded
    Observable<BaseApiResult> noeRepay(@Field("user_id") String user_id, @Field("maintain_id") String maintain_id,
                                       @Field("money") String money);

    /**
     * 用户信息
     *
     * @param user_id
     * @return
     */
    @POST("/api/ShopStaff/getUserInfo")
    @FormUrlEncoded
    Observable<UserBean> getUserInfo(@Field("user_id") String user_id);

    /**
     * 检查版本更新
     *
     * @param user_id
     * @param version_code
     * @return
     */
    @POST("/api/Home/checkVersion")
    @FormUrlEncoded
    Observable<UpdateBean> checkVersion(@Field("user_id") String user_id, @Field("version_code") int version_code);

    /**
     * 登录
     *
     * @param shop_name
     * @param phone
     * @param lng
     * @param lat
     * @return
     */
    @POST("/api/ShopStaff/register")
    @FormUrlEncoded
    Observable<UserBean> register(@Field("shop_name") String shop_name,
                                  @Field("phone") String phone, @Field("lng") double lng,
                                  @Field("lat") double lat, @Field("province") String province,
                                  @Field("city") String city, @Field("district") String district);

    /**
     * 回访客户
     *
     * @param user_id
     * @param business_visit
     * @param page
     * @return
     */
    @POST("/api/ShopStaff/businessVisit")
    @FormUrlEncoded
    Observable<VisitBean> businessVisit(@Field("user_id") String user_id,
                                        @Field("business_visit") int business_visit, @Field("page") int page);

    /**
     * 维修收款列表
     *
     * @param user_id
     * @param page
     * @param content
     * @return
     */
    @POST("/api/ShopStaff/revenuelist")
    @FormUrlEncoded
    Observable<RevenueBean> revenueList(@Field("user_id") String user_id,
                                        @Field("page") int page, @Field("content") String content);

    /**
     * 账单列表
     *
     * @param user_id
     * @param type
     * @param page
     * @param content
     * @return
     */
    @POST("/api/ShopStaff/debtlist")
    @FormUrlEncoded
    Observable<PaymentBean> debtlist(@Field("user_id") String user_id, @Field("type") int type,
                                     @Field("page") int page, @Field("content") String content);

    /**
     * 编辑车辆信息
     *
     * @param user_id
     * @param car_id
     * @param license_number
     * @param vin
     * @param type
     * @param engine_no
     * @param contacts
     * @param phone
     * @param insurance_period
     * @param vehicle_license_image
     * @return
     */
    @POST("/api/ShopStaff/caredit")
    @FormUrlEncoded
    Observable<BaseApiResult> carEdit(@Field("user_id") String user_id, @Field("car_id") String car_id,
                                      @Field("license_number") String license_number, @Field("vin") String vin,
                                      @Field("type") String type, @Field("engine_no") String engine_no,
                                      @Field("contacts") String contacts, @Field("phone") String phone,
                                      @Field("insurance_period") String insurance_period, @Field("vehicle_license_image") String vehicle_license_image);

    /**
     * 精品车辆推荐
     *
     * @param user_id
     * @param page
     * @param recommended
     * @return
     */
    @POST("/api/ShopStaff/maintainRecommend")
    @FormUrlEncoded
    Observable<HoldBean> maintainRecommend(@Field("user_id") String user_id,
                                           @Field("recommended") int recommended, @Field("page") int page);

    /**
     * 删除车辆
     *
     * @param user_id
     * @param car_id
     * @return
     */
    @POST("/api/ShopStaff/deletecar")
    @FormUrlEncoded
    Observable<BaseApiResult> deleteCar(@Field("user_id") String user_id, @Field("car_id") String car_id);

    /**
     * 删除保养
     *
     * @param user_id
     * @param maintain_id
     * @return
     */
    @POST("/api/ShopStaff/maintaindelete")
    @FormUrlEncoded
    Observable<BaseApiResult> maintainDelete(@Field("user_id") String user_id,
                                             @Field("maintain_id") String maintain_id);

    /**
     * 利润排行
     *
     * @param user_id
     * @return
     */
    @POST("/api/ShopStaff/profitranking")
    @FormUrlEncoded
    Observable<ProfitListBean> profitRanking(@Field("user_id") String user_id);

    /**
     * 利润统计
     *
     * @param user_id
     * @param day
     * @return
     */
    @POST("/api/ShopStaff/profitstatistics")
    @FormUrlEncoded
    Observable<ProfitBean> profitStatistics(@Field("user_id") String user_id, @Field("day") String day);

    /**
     * 当日交易汇总列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/ShopStaff/businesssummarylist")
    @FormUrlEncoded
    Observable<TradeBean> businessSummaryList(@Field("user_id") String user_id);

    /**
     * 当日交易汇总列表的顶部数据
     *
     * @param user_id
     * @return
     */
    @POST("/api/ShopStaff/businesssummarytop")
    @FormUrlEncoded
    Observable<TradeTopBean> businessSummaryTop(@Field("user_id") String user_id);

    /**
     * 发送精品车辆提醒短信
     *
     * @param user_id
     * @param maintain_id
     * @return
     */
    @POST("/api/sms/sendRecommendSms")
    @FormUrlEncoded
    Observable<BaseApiResult> sendRecommendSms(@Field("user_id") String user_id,
                                               @Field("maintain_id") String maintain_id);

    /**
     * 发送验证码
     *
     * @param mobile 电话号码
     * @return
     */
    @POST("/api/sms/send")
    @FormUrlEncoded
    Observable<BaseApiResult> sendSms(@Field("mobile") String mobile, @Field("code") int code, @Field("event") String event);

    /**
     * 发送回访短信
     *
     * @param user_id
     * @param maintain_id
     * @return
     */
    @POST("/api/sms/sendVisitSms")
    @FormUrlEncoded
    Observable<BaseApiResult> sendVisitSms(@Field("user_id") String user_id, @Field("maintain_id") String maintain_id);

    /**
     * 热门话题
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getPostSectionList")
    @FormUrlEncoded
    Observable<ThemeBean> getPostSectionList(@Field("user_id") String user_id);

    /**
     * 车平台顶部栏目分类
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getTabList")
    @FormUrlEncoded
    Observable<ForumTitleBean> getTabList(@Field("user_id") String user_id);

    /**
     * 获取板块列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getSectionList")
    @FormUrlEncoded
    Observable<ForumSectionBean> getSectionList(@Field("user_id") String user_id, @Field("tab_id") String tab_id);

    /**
     * 获取视频及广告列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getVideos")
    @FormUrlEncoded
    Observable<VideoBean> getVideos(@Field("user_id") String user_id, @Field("owner_id") String owner_id, @Field("position_id") int position_id, @Field("page") int page);

    /**
     * 获取文章列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getArticles")
    @FormUrlEncoded
    Observable<HomeContentBean> getArticles(@Field("user_id") String user_id, @Field("tab_id") String tab_id, @Field("page") int page);

    /**
     * 获取文章详情
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getArticleDetail")
    @FormUrlEncoded
    Observable<DetailsBean> getArticleDetail(@Field("user_id") String user_id, @Field("article_id") String article_id);

    /**
     * 获取评论列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getComments")
    @FormUrlEncoded
    Observable<CommentBean> getComments(@Field("user_id") String user_id, @Field("owner_id") String owner_id
            , @Field("commentable_type") String commentable_type, @Field("commentable_id") String commentable_id, @Field("page") int page);

    /**
     * 获取论坛列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getForumList")
    @FormUrlEncoded
    Observable<ForumListBean> getForumList(@Field("user_id") String user_id, @Field("section_id") String section_id, @Field("page") int page);

    /**
     * 获取我发表的评论列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getMyComments")
    @FormUrlEncoded
    Observable<CommentBean> getMyComments(@Field("user_id") String user_id, @Field("type") int type, @Field("commentable_type") String commentable_type, @Field("page") int page);

    /**
     * 获取我点赞过的/收藏的 评论 文章 视频
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getMyForums")
    @FormUrlEncoded
    Observable<ForumListBean> getMyForums(@Field("user_id") String user_id, @Field("page") int page);

    /**
     * 获取视频详情
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getVideoDetail")
    @FormUrlEncoded
    Observable<VideoDetailsBean> getVideoDetail(@Field("user_id") String user_id, @Field("video_id") String video_id);

    /**
     * 点赞文章
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/articleThumb")
    @FormUrlEncoded
    Observable<BaseApiResult> articleThumb(@Field("user_id") String user_id, @Field("id") String id);

    /**
     * 文章阅读量加1
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/articlePV")
    @FormUrlEncoded
    Observable<BaseApiResult> articlePV(@Field("user_id") String user_id, @Field("article_id") String article_id);

    /**
     * 收藏文章
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/articleMarkered")
    @FormUrlEncoded
    Observable<BaseApiResult> articleMarkered(@Field("user_id") String user_id, @Field("id") String id);

    /**
     * 点赞视频
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/videoThumb")
    @FormUrlEncoded
    Observable<BaseApiResult> videoThumb(@Field("user_id") String user_id, @Field("video_id") String video_id);

    /**
     * 点赞评论
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/commentThumb")
    @FormUrlEncoded
    Observable<BaseApiResult> commentThumb(@Field("user_id") String user_id, @Field("id") String id);

    /**
     * 获取招聘选项
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/getJobOption")
    @FormUrlEncoded
    Observable<OptionBean> getJobOption(@Field("user_id") String user_id);

    /**
     * 获取招聘列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/jobList")
    @FormUrlEncoded
    Observable<RecruitmentBean> jobList(@Field("user_id") String user_id, @Field("page") int page);

    /**
     * 获取二手车列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Market/newlyCar")
    @FormUrlEncoded
    Observable<NewCarBean> newlyCar(@Field("user_id") String user_id);

    /**
     * 获取交易列表
     *
     * @param user_id
     * @return
     */
    @POST("/api/Home/handedGoodList")
    @FormUrlEncoded
    Observable<TransactionBean> handedGoodList(@Field("user_id") String user_id, @Field("page") int page);

    /**
     * 发布视频
     *
     * @param user_id
     * @param name        描述
     * @param image       非空图片id
     * @param href        视频链接
     * @return
     */
    @POST("/api/Home/postVideo")
    @FormUrlEncoded
    Observable<BaseApiResult> postVideo(@Field("user_id") String user_id,
                                        @Field("name") String name, @Field("image") String image, @Field("href") String href);

    /**
     * 发布招聘信息
     *
     * @param user_id
     * @param name           0名称(招聘岗位)
     * @param monthly_salary 1月薪
     * @param benefit_ids    2个人福利id(多个ID用逗号分开)
     * @param job_id         3职位ID
     * @param description    4任职要求
     * @param education_id   5学历ID
     * @param experience_id  6经验ID
     * @param workplace_id   7工作地ID
     * @param phone          8招聘人电话
     * @return
     */
    @POST("/api/Home/postJob")
    @FormUrlEncoded
    Observable<PostOptionBean> postJob(@Field("user_id") String user_id, @Field("name") String name,
                                       @Field("monthly_salary") String monthly_salary, @Field("benefit_ids") String benefit_ids,
                                       @Field("job_id") String job_id, @Field("description") String description,
                                       @Field("education_id") String education_id, @Field("experience_id") String experience_id,
                                       @Field("workplace_id") String workplace_id, @Field("phone") String phone);

    /**
     * 发布二手信息
     *
     * @param user_id
     * @param name        0物品名称
     * @param money       1物品价格
     * @param description 2物品描述
     * @param images      3物品图片id(多个用逗号)
     * @param phone       4联系方式
     * @return
     */
    @POST("/api/Home/postHandedGood")
    @FormUrlEncoded
    Observable<BaseApiResult> postHandedGood(@Field("user_id") String user_id, @Field("name") String name,
                                             @Field("money") String money, @Field("description") String description,
                                             @Field("images") String images, @Field("phone") String phone);

    /**
     * 发送文章
     *
     * @param user_id
     * @param title
     * @param content
     * @param section_id
     * @return
     */
    @POST("/api/Home/postArticle")
    @FormUrlEncoded
    Observable<BaseApiResult> postArticle(@Field("user_id") String user_id, @Field("title") String title,
                                           @Field("content") String content, @Field("section_id") String section_id);

    /**
     * 发表文章和视频评论
     *
     * @param user_id
     * @param pid
     * @param commentable_type
     * @param commentable_id
     * @return
     */
    @POST("/api/Home/postComment")
    @FormUrlEncoded
    Observable<BaseApiResult> postComment(@Field("user_id") String user_id, @Field("pid") String pid,
                                          @Field("commentable_type") String commentable_type, @Field("commentable_id") String commentable_id,
                                          @Field("content") String content);

    /**
     * 获取厂家数据
     *
     * @param user_id
     * @return
     */
    @POST("/api/Shop/getAgentShop")
    @FormUrlEncoded
    Observable<OilShopBean> getAgentShop(@Field("user_id") String user_id);

    /**
     * 获取品牌数据
     *
     * @param user_id
     * @return
     */
    @POST("/api/Shop/getTypeGoodsList")
    @FormUrlEncoded
    Observable<OilGoodsBean> getTypeGoodsList(@Field("user_id") String user_id);

    /**
     * 获取订单数据
     *
     * @param user_id
     * @param page
     * @return
     */
    @POST("/api/Shop/getOrders")
    @FormUrlEncoded
    Observable<PurchaseBean> getOrders(@Field("user_id") String user_id, @Field("page") int page);

    /**
     * 获取评论
     *
     * @param user_id
     * @param shop_id
     * @param page
     * @return
     */
    @POST("/api/Shop/getShopComments")
    @FormUrlEncoded
    Observable<AssessBean> getShopComments(@Field("user_id") String user_id, @Field("shop_id") String shop_id, @Field("page") int page);

    /**
     * 创建订单
     *
     * @param user_id
     * @param pay_type
     * @param total_price
     * @param coupon_price
     * @param pay_price
     * @param goods
     * @param shopId
     * @return
     */
    @POST("/api/Shop/orderCreate")
    @FormUrlEncoded
    Observable<PayBean> orderCreate(@Field("user_id") String user_id, @Field("pay_type") String pay_type,
                                    @Field("total_price") float total_price, @Field("coupon_price") float coupon_price,
                                    @Field("pay_price") float pay_price, @Field("goods") String goods, @Field("shop_id") String shopId);

    /**
     * 获取中华城市数据
     * @return
     */
    @POST("/api/Area/getAreaList")
    Observable<AllCityBean> getAreaList();

    /**
     * 更新用户信息
     * @return
     */
    @POST("/api/ShopStaff/updateUserInfo")
    @FormUrlEncoded
    Observable<BaseApiResult> updateUserInfo (@Field("user_id") String user_id, @Field("avatar") String avatar
                                              , @Field("lng") double lng, @Field("lat") double lat
                                              , @Field("province") String province, @Field("city") String city
                                              , @Field("district") String district);
    /**
     * 更新用户所在地区
     * @return
     */
    @POST("/api/ShopStaff/updateUserInfo")
    @FormUrlEncoded
    Observable<BaseApiResult> updateUserInfo (@Field("user_id") String user_id, @Field("province") String province
                                              , @Field("city") String city, @Field("district") String district);
}
