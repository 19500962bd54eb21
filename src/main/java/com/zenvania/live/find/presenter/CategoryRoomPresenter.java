/*
 * Loads one page of category rooms at a time over Retrofit and hands each result, or null on any
 * failure, to CategoryRoomView. The caller drives paging: it sets the page with setPage, calls
 * loadCategoryRooms, then checks hasNextPage, which compares the page against the total reported
 * by the last successful response.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class CategoryRoomPresenter implements BasePresenter {

    private CategoryRoomView view;
    private RoomModel.RoomApi categoryService;

    private int page = 1;
    private int pageSize = 10;
    /**
     * Starts at Integer.MAX_VALUE so hasNextPage is true before any response has arrived;
     * afterwards it holds the server's totalPage.
     */
    private int totalPages = Integer.MAX_VALUE;

    public CategoryRoomPresenter(CategoryRoomView categoryRoomView) {
        this.view = categoryRoomView;
        categoryService = ApiClient.getInstance().getRetrofit().create( RoomModel.RoomApi.class);
    }


    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page=page;
    }
    /**
     * The comparison is inclusive: with totalPages 3, page 3 still returns true and page 4 returns
     * false.
     */
    public boolean hasNextPage() {
        return page<=totalPages;
    }

    /**
     * 获取当前页的房间列表数据
     */
    public void loadCategoryRooms() {
        // Requests the current page without advancing it, so repeated calls fetch the same page
        // until setPage changes it.
        categoryService.getRoomList(page,pageSize)
                .enqueue(new Callback<DefaultResult<CategoryRoomBean>>() {
                    @Override
                    public void onResponse(Call<DefaultResult<CategoryRoomBean>> call, Response<DefaultResult<CategoryRoomBean>> response) {
                        if (response.isSuccessful() && response.body().isDataSuccess()) {
                            view.showCategoryRooms(response.body().data);
                            // Assigned after the view call, so a hasNextPage check made inside
                            // showCategoryRooms still sees the previous total.
                            totalPages = response.body().data.totalPage;
                        } else {
                            view.showCategoryRooms(null);
                        }
                    }
                    @Override
                    public void onFailure(Call<DefaultResult<CategoryRoomBean>> call, Throwable t) {
                        view.showCategoryRooms(null);
                    }
                });
    }

    @Override
    public void destory() {

    }



    public interface CategoryRoomView extends BaseView {
        void showCategoryRooms(CategoryRoomBean categoryRoomBean);
    }
}
