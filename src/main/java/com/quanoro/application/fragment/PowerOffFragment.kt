/*
 * Inflates its layout through view binding and returns the root view. It attaches no listeners and
 * touches no audio effects or settings, so the page only displays its layout.
 */
package com.quanoro.application.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.quanoro.application.databinding.FragmentOffBinding

class PowerOffFragment : Fragment() {
    private lateinit var binding: FragmentOffBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOffBinding.inflate(inflater, container, false)
        return binding.root
    }
}
