package com.zenvania.live.find.presenter;

import c.b_2;
import c.d;
import c.l;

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
    private int totalPages = Integer.MAX_VALUE;

    public CategoryRoomPresenter(CategoryRoomView categoryRoomView) {
        this.view = categoryRoomView;
        categoryService = ApiClient.getInstance().getRetrofit().a( RoomModel.RoomApi.class);
    }


    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page=page;
    }
    public boolean hasNextPage() {
        return page<=totalPages;
    }

    /**
     * 获取当前页的房间列表数据
     */
    public void loadCategoryRooms() {
        categoryService.getRoomList(page,pageSize)
                .a(new d<DefaultResult<CategoryRoomBean>>() {
                    @Override
                    public void a(b_2<DefaultResult<CategoryRoomBean>> call, l<DefaultResult<CategoryRoomBean>> response) {
                        if (response.b() && response.c().isDataSuccess()) {
                            view.showCategoryRooms(response.c().data);
                            totalPages = response.c().data.totalPage;
                        } else {
                            view.showCategoryRooms(null);
                        }
                    }
                    @Override
                    public void a(b_2<DefaultResult<CategoryRoomBean>> call, Throwable t) {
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
