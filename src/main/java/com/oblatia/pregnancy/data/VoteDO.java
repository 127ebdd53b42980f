/*
 * Groups a vote's status, link and option list for the home feed under the fixed data type 10, and
 * compares two votes field by field through isSame.
 */
package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 此类描述的是投票所包含的数据
 * 
 * 包含 投票状态
 *          投票链接
 *          投票选项
 */
public class VoteDO extends HomeModuleBaseDO implements IHomeData {
    
    /**
     * 投票状态拆分为两个对象
     * 第一个为 投票状态信息
     * 第二个为 投票选项信息
     */
    // 投票状态
    private VoteInfoDO ev_info;
    
    // 投票选项
    private List<VoteOptionsDO> ev_options;
    
    // 投票链接
    private VoteLinkDO ev_link;
    
    public VoteInfoDO getEv_info() {
        return ev_info;
    }

    public void setEv_info(VoteInfoDO param) {
        this.ev_info = param;
    }

    public VoteLinkDO getEv_link() {
        return ev_link;
    }

    public void setEv_link(VoteLinkDO param) {
        this.ev_link = param;
    }

    public List<VoteOptionsDO> getEv_options() {
        return ev_options;
    }

    public void setEv_options(List<VoteOptionsDO> param) {
        this.ev_options = param;
    }

    @Override
    public int getDataType() {
        return 10;
    }
    
    /**
     * 判断数据与另外一个对象的数据相同性
     * 
     * @param vdo
     * @return Flags
     */
    public boolean isSame(VoteDO vdo){
        boolean Flags = false;
        if(vdo == null){
            return Flags;
        }

        // This vote's info and link must both be non-null and match the other's through their own
        // isSame; otherwise the result is false at once.
        if(this.ev_info!=null&&this.ev_info.isSame(vdo.ev_info)&&this.ev_link!=null&&this.ev_link.isSame(vdo.ev_link)){
            Flags = true;
        }else{
            return Flags;
        }

        // Options must be non-null and non-empty on both sides with equal counts, then match
        // pairwise by index. Votes with options A,B and B,A differ, and two votes with no options
        // at all are never the same.
        if(this.ev_options!= null && !this.ev_options.isEmpty() && vdo.ev_options!=null && !vdo.ev_options.isEmpty() && vdo.ev_options.size()==this.ev_options.size()){
            int count = this.ev_options.size();
            for(int i=0;i<count;i++){
                if(!this.ev_options.get(i).isSame(vdo.ev_options.get(i))){
                    Flags = false;
                    break;
                }
            }
        }else{
            Flags = false;
        }

        return Flags;
    }

}
