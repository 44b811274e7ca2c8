/*
 * Shows a modal dialog with a points figure taken from a DividePointPop, plus one or two buttons.
 * When the pop carries a route action, text2 runs that route and then closes the dialog, and text3
 * stays as a close button. Without a route action, text2 is relabelled as a cancel button that
 * only closes the dialog, and text3 is hidden.
 */
package com.ixnolia.qjs.mine.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.garverix.component.route.Route
import com.ixnolia.qjs.mine.R
import com.ixnolia.qjs.mine.bean.DividePointPop

class DividePointDialog(context: Context, private val info: DividePointPop) :
    Dialog(context, R.style.QzStyle_Dialog_Common) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_dialog_divide_point)
        // The format string gets info.points as its only argument.
        findViewById<TextView>(R.id.text1).text =
            context.getString(R.string.mine_divide_point_dialog_content_format,info.points)

        if(null != info.routeAction){
            findViewById<TextView>(R.id.text2).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Route.getInstance().holdRoute(info.routeAction)
                    dismiss()
                }
            })
        }else{
            findViewById<TextView>(R.id.text2).text = context.getString(R.string.mine_divide_point_dialog_btn_cancel2)
            findViewById<TextView>(R.id.text2).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
            // Hidden because text2 already closes the dialog in this branch, though the listener
            // below is still attached to it.
            findViewById<TextView>(R.id.text3).visibility = View.GONE
        }

        findViewById<TextView>(R.id.text3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }
}
